package unnamed;

import java.io.Serializable;

/**
 * 段子实体类
 *
 */
public final class JokeItem implements Serializable {

    //ID
    private String id ;

    //标题
    private String title ;

    //内容
    private String content = "" ;

    //作者信息
    public ShareInfo author;

    /**
     * Id and title start as null; content starts as "".
     */
    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        // The content is stored as given text and is never parsed.
        this.content = content;
    }
}
