package unnamed;

import java.io.Serializable;

/**
 * 分享信息对象
 *
 */
public final class ShareInfo implements Serializable{

    //标题
    private String title ;

    //URL
    private String url ;

    //摘要
    private String summary ;

    /**
     * Plain holder for shared content; any field may be null until its setter is called.
     */
    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getSummary() {
        return summary;
    }

    /**
     * The summary is stored as given, with no length limit or null check.
     */
    public final void setSummary(String summary) {
        this.summary = summary;
    }
}
