/*
 * Keeps the data as a tree of Node objects under roots and a flat rows list of the nodes now
 * visible, which listAdapter hands to the ListView. refresh rebuilds rows depth-first, adding a
 * node's children only while it is expanded, so roots A and B with A open on A1 and A2 give
 * positions A, A1, A2, B. Children come from getSubObjects each time a group opens;
 * MultiLevelListView.setAdapter sets view, so set the adapter on the view before setDataItems for
 * an always-expanded tree to open while it is built.
 */
package com.zenlezo.app75223.structure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the rows of a MultiLevelListView: the top-level objects come from setDataItems, the
 * children of a group from getSubObjects when the group is opened.
 */
public abstract class MultiLevelListAdapter {

    private List<Node> roots = new ArrayList<>();
    private final List<Node> rows = new ArrayList<>();
    /**
     * Set by MultiLevelListView.setAdapter; while it is null, no group opens at build time and
     * toggle works as in normal mode.
     */
    MultiLevelListView view;

    final BaseAdapter listAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position).object;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever a group above a row opens or closes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Node node = rows.get(position);
            return getViewForObject(node.object, convertView, node);
        }
    };

    public abstract List<?> getSubObjects(Object object);

    public abstract boolean isExpandable(Object object);

    public abstract View getViewForObject(Object object, View convertView, ItemInfo itemInfo);

    public void setDataItems(List<?> items) {
        roots = nodes(items, 0);
        refresh();
    }

    Node row(int position) {
        return rows.get(position);
    }

    /**
     * Opens or closes a group. Unless the view keeps every group open, opening one closes its open
     * siblings, so one sublist per level is open at a time.
     */
    void toggle(Node node) {
        // In always-expanded mode taps change nothing and no refresh happens.
        if (view != null && view.isAlwaysExpanded()) {
            return;
        }
        if (node.expanded) {
            node.expanded = false;
        } else {
            // The siblings list includes node itself, which expand then reopens.
            for (Node sibling : node.siblings) {
                sibling.expanded = false;
            }
            // Rebuilds the children from getSubObjects, so a reopened group starts with all its
            // subgroups closed.
            expand(node);
        }
        refresh();
    }

    private List<Node> nodes(List<?> objects, int level) {
        List<Node> list = new ArrayList<>();
        if (objects == null) {
            return list;
        }
        for (int i = 0; i < objects.size(); i++) {
            Node node = new Node(objects.get(i), level, i, list);
            list.add(node);
        }
        for (Node node : list) {
            // In always-expanded mode the whole subtree is built here, recursing through expand.
            if (node.expandable && view != null && view.isAlwaysExpanded()) {
                expand(node);
            }
        }
        return list;
    }

    private void expand(Node node) {
        node.children = nodes(getSubObjects(node.object), node.level + 1);
        node.expanded = true;
    }

    private void refresh() {
        rows.clear();
        addRows(roots);
        // Tells the ListView to re-read the count and rows.
        listAdapter.notifyDataSetChanged();
    }

    private void addRows(List<Node> nodes) {
        for (Node node : nodes) {
            rows.add(node);
            if (node.expanded) {
                addRows(node.children);
            }
        }
    }

    final class Node implements ItemInfo {
        final Object object;
        final int level;
        final int idxInLevel;
        /**
         * The list the node was added to, shared by all its siblings; used for getLevelSize and
         * for closing siblings.
         */
        final List<Node> siblings;
        /**
         * Asked once when the node is made; later changes in the data show only after the node is
         * rebuilt.
         */
        final boolean expandable;
        boolean expanded;
        List<Node> children = new ArrayList<>();

        Node(Object object, int level, int idxInLevel, List<Node> siblings) {
            this.object = object;
            this.level = level;
            this.idxInLevel = idxInLevel;
            this.siblings = siblings;
            this.expandable = MultiLevelListAdapter.this.isExpandable(object);
        }

        @Override
        public int getLevel() {
            return level;
        }

        @Override
        public int getIdxInLevel() {
            return idxInLevel;
        }

        @Override
        public int getLevelSize() {
            return siblings.size();
        }

        @Override
        public boolean isExpanded() {
            return expanded;
        }

        @Override
        public boolean isExpandable() {
            return expandable;
        }
    }
}
