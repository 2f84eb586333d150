/*
 * Serializable pair of page counters, a current page index and a page total, both 0 until set.
 */
package unnamed;

import java.io.Serializable;

/**
 * 分页实体类
 *
 */
public final class PageCount implements Serializable{

    //当前页索引
    private int curPage;

    //总页码
    private int totalPage;

    public final int getCurPage() {
        return curPage;
    }

    public final void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public final int getTotalPage() {
        return totalPage;
    }

    public final void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
