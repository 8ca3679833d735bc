/*
 * Read-only depth, index among siblings, sibling count and open state of a row, as passed to
 * getViewForObject.
 */
package com.zenlezo.app75223.structure;

/**
 * Position and state of one row of a MultiLevelListView.
 */
public interface ItemInfo {

    int getLevel();

    int getIdxInLevel();

    int getLevelSize();

    boolean isExpanded();

    boolean isExpandable();
}
