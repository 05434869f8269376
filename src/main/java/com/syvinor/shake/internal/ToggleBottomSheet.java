/*
 * Shows a bottom sheet with a title taken from a string resource and a vertical list of toggle
 * rows served by a ToggleItemAdapter. The click handler set through setOnItemClick is handed to
 * the adapter when createContentView builds the view.
 */
package com.syvinor.shake.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.shake.R;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ToggleBottomSheet extends BaseBottomSheet {
    private final int titleRes;
    private final List items;
    private Function2 onItemClick;

    public ToggleBottomSheet(int titleRes, List items) {
        this.titleRes = titleRes;
        this.items = items;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_toggle, null);
        final TextView dialogTitle = view.findViewById(R.id.shake_sdk_dialog_title);
        // setText with an int resolves titleRes as a string resource id, so the value must name an
        // existing string resource.
        dialogTitle.setText(titleRes);

        final ToggleItemAdapter adapter = new ToggleItemAdapter();
        // The current field value is handed over now, so setOnItemClick must run before the
        // content view is built. A later call changes only the field, and a null handler reaches
        // the adapter as null.
        adapter.setOnToggleClickListener(onItemClick);
        adapter.setItems(items);

        final RecyclerView dialogItems = view.findViewById(R.id.shake_sdk_dialog_items);
        dialogItems.setLayoutManager(new LinearLayoutManager(view.getContext()));
        dialogItems.setAdapter(adapter);

        return view;
    }

    public final void setOnItemClick(Function2 onItemClick) {
        this.onItemClick = onItemClick;
    }
}
