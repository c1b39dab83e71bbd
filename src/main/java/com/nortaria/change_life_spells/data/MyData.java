package com.nortaria.change_life_spells.data;

import java.io.Serializable;

/**
 * One row of the category table: its id, name and description. A list of them travels to Detail
 * in an Intent, and the favourites are stored as their JSON.
 */
public class MyData implements Serializable {
    /**
     * Gson writes this field with the other two into the favourites JSON, so renaming any field
     * changes the stored keys.
     */
    private final int id;
    private final String catname;
    private final String desc;

    public MyData(int id, String catname, String desc) {
        this.id = id;
        this.catname = catname;
        this.desc = desc;
    }

    public String getCatname() {
        return catname;
    }

    public String getDesc() {
        return desc;
    }
}
