/*
 * Shows a row's list of file items inside a themed holder. The constructor wires the RecyclerView
 * to its layout manager and a FilesAdapter. bind then copies five callbacks from the component
 * onto the adapter and shows the component's items. setComponent must be called before bind or
 * showFiles, because getComponent throws while component is null. showFiles also writes the list
 * back into the component, so the component and the adapter hold the same items.
 */
package com.syvinor.shake.internal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.helpers.SpeedyLinearLayoutManager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FilesViewHolder extends ThemedViewHolder {
    public FilesViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        this.recyclerView = (RecyclerView) view.findViewById(R.id.shake_sdk_recycler_files);
        this.layoutManager = new SpeedyLinearLayoutManager(view.getContext(), 0, false);
        this.adapter = new FilesAdapter();
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so this inner list does not pass its scroll gestures to
        // an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind() {
        // Callbacks are re-read from the component on every bind, so a recycled holder drops the
        // handlers of the component it showed before.
        adapter.setOnButtonClick(getComponent().getOnRefresh());
        adapter.setOnRemoveClick(getComponent().getOnTap());
        adapter.setOnImageClick(getComponent().getOnDismiss());
        adapter.setOnVideoClick(getComponent().getOnLongTap());
        adapter.setOnOtherClick(getComponent().getOnDelete());
        showFiles(getComponent().getItems());
    }

    public final void setComponent(ItemListComponent itemListComponent) {
        Intrinsics.checkNotNullParameter(itemListComponent, "<set-?>");
        this.component = itemListComponent;
    }

    public final void showFiles(List list) {
        Intrinsics.checkNotNullParameter(list, "fileItems");
        getComponent().setItems(list);
        // The adapter count is read before submitList, so it is the previous size; e.g. 2 shown
        // and 3 incoming scrolls, while 3 shown and 3 or fewer incoming does not.
        boolean hasNewItems = adapter.getItemCount() < list.size();
        adapter.submitList(list);
        if (hasNewItems) {
            recyclerView.smoothScrollToPosition(adapter.getItemCount());
        }
    }

    public final ItemListComponent getComponent() {
        ItemListComponent itemListComponent = this.component;
        if (itemListComponent != null) {
            return itemListComponent;
        }
        // This call always throws, so the null return below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("component");
        return null;
    }

    private final RecyclerView recyclerView;
    private final SpeedyLinearLayoutManager layoutManager;
    private final FilesAdapter adapter;
    /**
     * Null until setComponent or a direct write assigns it.
     */
    public ItemListComponent component;

}
