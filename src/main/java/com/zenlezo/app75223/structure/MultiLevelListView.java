/*
 * Wraps a divider-less ListView that fills the frame and turns its row clicks into adapter toggles
 * and listener calls. The adapter must be set before any click, since onRowClicked reads it
 * without a check.
 */
package com.zenlezo.app75223.structure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A list whose group rows open and close their children in place. Rows come from a
 * MultiLevelListAdapter; taps go to the OnItemClickListener after a group has been opened or closed.
 */
public class MultiLevelListView extends FrameLayout {

    private final ListView listView;
    private MultiLevelListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private boolean alwaysExpanded;

    public MultiLevelListView(Context context) {
        this(context, null);
    }

    public MultiLevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setOnItemClickListener((parent, row, position, id) -> onRowClicked(row, position));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MultiLevelListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(MultiLevelListAdapter adapter) {
        this.adapter = adapter;
        // Links back so the adapter can read isAlwaysExpanded while building and toggling.
        adapter.view = this;
        listView.setAdapter(adapter.listAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public boolean isAlwaysExpanded() {
        return alwaysExpanded;
    }

    public void setAlwaysExpanded(boolean alwaysExpanded) {
        // Read only when nodes are built or toggled, so set it before setDataItems for the tree to
        // open in full.
        this.alwaysExpanded = alwaysExpanded;
    }

    /**
     * Groups open inside open groups to any depth (NestType.MULTIPLE, the only type).
     */
    public void setNestType(NestType nestType) {
    }

    private void onRowClicked(View row, int position) {
        MultiLevelListAdapter.Node node = adapter.row(position);
        if (node.expandable) {
            // Toggles first, so onGroupItemClicked sees the node's new expanded state; in
            // always-expanded mode the state stays and the listener is still called.
            adapter.toggle(node);
            if (onItemClickListener != null) {
                onItemClickListener.onGroupItemClicked(this, row, node.object, node);
            }
        } else if (onItemClickListener != null) {
            // Rows that cannot expand reach only onItemClicked.
            onItemClickListener.onItemClicked(this, row, node.object, node);
        }
    }
}
