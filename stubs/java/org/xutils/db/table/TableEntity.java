// Stand-in for xUtils 3 (org.xutils): not served by the registry here.
package org.xutils.db.table;

/** 一张实体表 */
public final class TableEntity<T> {
    /**
     * Holds only a name, where the xUtils TableEntity also gives the entity class and its columns.
     */
    private final String name;

    public TableEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
