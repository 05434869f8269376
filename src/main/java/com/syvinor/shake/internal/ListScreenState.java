package com.syvinor.shake.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * One state of a list screen: the items the view model built, in display order. Each publish
 * builds a new instance; the fragment hands the list to its adapter.
 */
public final class ListScreenState {

    /**
     * Returned as is and mutable, so the view model fills it through getItems() before publishing.
     */
    private final List<BaseItem> items = new ArrayList<>();

    public final List<BaseItem> getItems() {
        return this.items;
    }
}
