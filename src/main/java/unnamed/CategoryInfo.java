/*
 * Serializable category record with an id, a display name and a source id. ClassifyTask fills one
 * from each accepted m element, and ClassifyAdapter shows its name on a button and tags the button
 * with it.
 */
package unnamed;

import java.io.Serializable;

/**
 * 分类列表项的属性
 *
 */
public final class CategoryInfo implements Serializable {

    //分类ID
    private String id ;

    //名称
    private String name ;

    //来源ID
    private String sourceId;

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getSourceId() {
        return sourceId;
    }

    public final void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
