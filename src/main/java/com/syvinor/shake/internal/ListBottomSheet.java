/*
 * Shows a bottom sheet with a title and a vertical list of ListDialogItem rows. createContentView
 * inflates the layout, resolves the title and wires a ListItemAdapter. Its click handler dismisses
 * the sheet and then passes the tapped item to the callback set through setOnItemSelected.
 */
package com.syvinor.shake.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.shake.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ListBottomSheet extends BaseBottomSheet {
    private final Integer titleRes;
    private final String titleText;
    private final List<ListDialogItem> items;
    /**
     * Read when a row is tapped, not when the view is built, so it can be set or replaced after
     * createContentView has run; while it is null a tap only dismisses.
     */
    private Function1 onItemSelected;

    /**
     * @param titleRes String resource id to be used as title.
     * @param titleText String title, used when [titleRes] is null.
     */
    public ListBottomSheet(Integer titleRes, String titleText, List<ListDialogItem> items) {
        this.titleRes = titleRes;
        this.titleText = titleText;
        this.items = items;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_list, null);
        final TextView dialogTitle = view.findViewById(R.id.shake_sdk_dialog_title);
        final String title;

        // A resource id takes precedence over titleText, and with both null the title is empty:
        // (null, "Pick") shows Pick, while (null, null) shows an empty title.
        if (titleRes != null) {
            title = view.getContext().getString(titleRes);
        } else {
            title = titleText != null ? titleText : "";
        }
        dialogTitle.setText(title);

        final ListItemAdapter adapter = new ListItemAdapter();
        adapter.setOnItemClickListener(new Function1<ListDialogItem, Unit>() {
            @Override
            public Unit invoke(ListDialogItem it) {
                // dismissAndRelease runs before the callback, so the callback runs only after that
                // call has returned.
                dismissAndRelease();

                if (onItemSelected != null) {
                    onItemSelected.invoke(it);
                }
                return Unit.INSTANCE;
            }
        });
        adapter.setItems(items);

        final RecyclerView dialogItems = view.findViewById(R.id.shake_sdk_dialog_items);
        dialogItems.setLayoutManager(new LinearLayoutManager(view.getContext()));
        dialogItems.setAdapter(adapter);

        return view;
    }

    public final void setOnItemSelected(Function1 onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public final Function1 getOnItemSelected() {
        return this.onItemSelected;
    }
}
