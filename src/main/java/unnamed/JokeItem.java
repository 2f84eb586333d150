package unnamed;

import java.io.Serializable;

/**
 * 段子实体类
 *
 */
public final class JokeItem implements Serializable {

    //标题
    private String title ;

    //内容
    private String body ;

    //发布时间
    private String date = "" ;

    //作者信息
    public ShareInfo author;

    /**
     * Title and body start as null; date starts as "".
     */
    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getBody() {
        return body;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final String getDate() {
        return date;
    }

    public final void setDate(String date) {
        // The date is stored as given text and is never parsed.
        this.date = date;
    }
}
