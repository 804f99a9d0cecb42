package com.tellenix.ui.callback;

/** Told when a row of a list is tapped: the row's item, its group and its child position (-1 for a group row). */
public interface DownloadingCallback<T> {

    /**
     * Group rows arrive here too, so test childPosition before using it as an index.
     */
    void onItemClick(T item, int groupPosition, int childPosition);
}
