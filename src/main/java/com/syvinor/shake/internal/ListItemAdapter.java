/*
 * RecyclerView adapter for the bottom-sheet list dialog. Each row inflates the list-item layout
 * into a ListDialogItemViewHolder, and binding hands the item at that position, plus the current
 * click listener, to the holder.
 */
package com.syvinor.shake.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.shake.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ListItemAdapter extends RecyclerView.Adapter {
    /**
     * setItems stores the caller's list itself rather than a copy, so later edits to that list are
     * not announced to RecyclerView.
     */
    private List items;
    private Function1 onItemClickListener;

    public ListItemAdapter() {
        this.items = (List) (new ArrayList());
    }

    @Override
    public ListDialogItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shake_sdk_bottom_sheet_dialog_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ListDialogItemViewHolder(view);
    }

    /**
     * Elements are cast to ListDialogItem here, so any other element type throws
     * ClassCastException only when its row is bound.
     */
    public void bindItem(ListDialogItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind((ListDialogItem) items.get(position), onItemClickListener);
    }

    public final void setItems(List value) {
        Intrinsics.checkNotNullParameter(value, "value");
        items = value;
        // Every visible row is rebound, because no per-item change is reported.
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(Function1 listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only returns ListDialogItemViewHolder.
        bindItem((ListDialogItemViewHolder) viewHolder, i);
    }
}
