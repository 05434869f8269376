/*
 * ListAdapter base for BaseItem rows that diffs with ItemDiffCallback and takes each row's view
 * type from its item.
 */
package com.syvinor.shake.internal;

import androidx.recyclerview.widget.ListAdapter;

public abstract class BaseComponentAdapter extends ListAdapter<BaseItem, ThemedViewHolder> {
    public BaseComponentAdapter() {
        super(new ItemDiffCallback());
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }
}
