package unnamed;

import java.io.Serializable;

/**
 * 分享信息对象
 *
 */
public final class ShareInfo implements Serializable{

    //标题
    private String title ;

    //时间
    private String time ;

    //来源
    private String source ;

    /**
     * Plain holder for shared content; any field may be null until its setter is called.
     */
    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getSource() {
        return source;
    }

    /**
     * The source is stored as given, with no length limit or null check.
     */
    public final void setSource(String source) {
        this.source = source;
    }
}
