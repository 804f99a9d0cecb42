/*
 * Store for ActionEvent actions that holds a list of strings. The constructor copies its
 * argument's elements, so later changes to that argument don't reach the store, while getItems
 * returns the store's own live list. handle is left to subclasses.
 */
package com.sytatia.handler;

import com.sytatia.action.ActionEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class ListStore extends BaseListStore<ActionEvent> {
    public List<String> items = new ArrayList<String>();

    public ListStore(List<String> items) {
        this.items.addAll(items);
    }


    @Override
    public List<String> getItems() {
        return items;
    }
}
