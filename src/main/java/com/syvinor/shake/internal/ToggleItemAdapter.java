/*
 * RecyclerView adapter for toggle rows in the bottom-sheet dialog. It inflates the toggle-item
 * layout into a ToggleItemViewHolder and, on bind, passes the option at that position together
 * with the current two-argument click listener.
 */
package com.syvinor.shake.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.shake.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Items are held untyped; every element must be a FilterOption or binding throws ClassCastException.
 */
public final class ToggleItemAdapter extends RecyclerView.Adapter {
    /**
     * setItems stores the caller's list itself rather than a copy, so later edits to that list are
     * not announced to RecyclerView.
     */
    private List items;
    private Function2 onToggleClickListener;

    public ToggleItemAdapter() {
        this.items = (List) (new ArrayList());
    }

    @Override
    public ToggleItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shake_sdk_bottom_sheet_dialog_toggle_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ToggleItemViewHolder(view);
    }

    public void bindItem(ToggleItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind((FilterOption) items.get(position), onToggleClickListener);
    }

    public final void setItems(List value) {
        Intrinsics.checkNotNullParameter(value, "value");
        items = value;
        // Every visible row is rebound, because no item-level change is reported.
        notifyDataSetChanged();
    }

    public final void setOnToggleClickListener(Function2 listener) {
        onToggleClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only returns ToggleItemViewHolder.
        bindItem((ToggleItemViewHolder) viewHolder, i);
    }
}
