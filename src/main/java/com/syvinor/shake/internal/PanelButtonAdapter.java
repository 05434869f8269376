/*
 * A RecyclerView adapter that inflates the same panel-button layout for every position and binds
 * the PanelItem at that position. setItems replaces the whole list and refreshes every row through
 * notifyDataSetChanged. The list starts empty, so the count is 0 until setItems is called.
 */
package com.syvinor.shake.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.shake.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PanelButtonAdapter extends RecyclerView.Adapter {

    private List items = new ArrayList();

    public PanelButtonAdapter() {
        super();
    }

    public final void setItems(List value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // The list is stored as passed, not copied, so later changes to it show only after another
        // notify call.
        this.items = value;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public PanelItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shake_sdk_item_panel_button, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new PanelItemViewHolder(view);
    }

    public void onBindViewHolder(PanelItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind((PanelItem) this.items.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((PanelItemViewHolder) holder, position);
    }
}
