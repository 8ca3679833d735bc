/*
 * An immutable row value: name, numeric kind, id text and source node are all fixed at
 * construction.
 */
package com.zenlezo.app75223.drawer.data;

import com.zenlezo.app75223.ModelClasses.GenericDrawer.Data;

/**
 * One row of the side menu or a category list. cat tells the fixed menu entries apart (8 call,
 * 9 e-mail, 11 share, 14 blogs, above 14 a page, 0 a menu or category node); data_subCat holds the
 * node a row stands for.
 */
public class BaseItem {

    private final String name;
    private final int cat;
    /**
     * The node id as text, or empty when there is none, as CustomDataProvider fills it.
     */
    private final String subCat;
    private final Data data_subCat;

    public BaseItem(String name, int cat, String subCat, Data data_subCat) {
        this.name = name;
        this.cat = cat;
        this.subCat = subCat;
        this.data_subCat = data_subCat;
    }

    public String getName() {
        return name;
    }

    public int getCat() {
        return cat;
    }

    public String getSubCat() {
        return subCat;
    }

    public Data getData_subCat() {
        return data_subCat;
    }

    /**
     * Lets Kotlin destructure a BaseItem into its name, as in val (name) = item.
     */
    public String component1() {
        return name;
    }
}
