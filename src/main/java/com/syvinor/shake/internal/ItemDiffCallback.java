/*
 * Tells RecyclerView's DiffUtil how list rows relate. Two rows are the same item when their ids
 * match, and their contents are compared by the per-type rules in itemsContentEqual. For a changed
 * row, an ItemListComponent passes its new item list as the payload and a ChatMessageItem passes
 * itself, so a holder can update only part of the row; any other pair falls back to the DiffUtil
 * default. Each Object override casts to BaseItem, so the list must contain only BaseItem
 * instances.
 */
package com.syvinor.shake.internal;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class ItemDiffCallback extends DiffUtil.ItemCallback {

    /**
     * Types listed with their own rule compare only the fields that change their look;
     * ErrorResult, ItemListComponent and ListItem compare their content by equals. Any other pair
     * compares two nulls, which counts as equal, so such a row is rebound only when its id
     * changes.
     */
    public boolean itemsContentEqual(BaseItem oldItem, BaseItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");

        // These stay null unless one of the first three branches runs; the remaining branches
        // return directly.
        Object oldContent = null;
        Object newContent = null;

        if (oldItem instanceof ErrorResult && newItem instanceof ErrorResult) {
            oldContent = ((ErrorResult) oldItem).getMessage();
            newContent = ((ErrorResult) newItem).getMessage();

        } else if (oldItem instanceof ItemListComponent && newItem instanceof ItemListComponent) {
            oldContent = ((ItemListComponent) oldItem).getItems();
            newContent = ((ItemListComponent) newItem).getItems();

        } else if (oldItem instanceof ListItem && newItem instanceof ListItem) {
            oldContent = ((ListItem) oldItem).getItems();
            newContent = ((ListItem) newItem).getItems();

        } else if (oldItem instanceof ListDialogModel && newItem instanceof ListDialogModel) {
            // Only the selected position is compared, so a change to any other field of a
            // ListDialogModel does not rebind the row.
            return ((ListDialogModel) oldItem).getSelectedPosition() == ((ListDialogModel) newItem).getSelectedPosition();

        } else if (oldItem instanceof InputErrorItem && newItem instanceof InputErrorItem) {
            return ((InputErrorItem) oldItem).isEnabled() == ((InputErrorItem) newItem).isEnabled();

        } else if (oldItem instanceof LogLineItem && newItem instanceof LogLineItem) {
            return ((LogLineItem) oldItem).isChecked() == ((LogLineItem) newItem).isChecked();

        } else if (oldItem instanceof ChatMessageItem && newItem instanceof ChatMessageItem) {
            // A chat row is redrawn when either its seen state or its send-failed state changes,
            // for example when a message moves from sending to failed.
            return ((ChatMessageItem) oldItem).isSeen() == ((ChatMessageItem) newItem).isSeen()
                    && ((ChatMessageItem) oldItem).isSendFailed() == ((ChatMessageItem) newItem).isSendFailed();

        } else if (oldItem instanceof TicketItem && newItem instanceof TicketItem) {
            return ((TicketItem) oldItem).isEnabled() == ((TicketItem) newItem).isEnabled();
        }

        // Intrinsics.areEqual handles nulls, so two null values count as equal and otherwise
        // equals decides.
        return Intrinsics.areEqual(oldContent, newContent);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return itemsContentEqual((BaseItem) oldItem, (BaseItem) newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return itemsSame((BaseItem) oldItem, (BaseItem) newItem);
    }

    public boolean itemsSame(BaseItem oldItem, BaseItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");

        // Identity relies on the id alone, so two rows of different types with the same id are
        // treated as the same item.
        return oldItem.getId() == newItem.getId();
    }

    public Object changePayloadFor(BaseItem oldItem, BaseItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");

        if (oldItem instanceof ItemListComponent && newItem instanceof ItemListComponent) {
            // The payload is the new list of items, so a holder can refresh its nested list
            // without rebinding the whole row.
            return ((ItemListComponent) newItem).getItems();
        }

        if (oldItem instanceof ChatMessageItem && newItem instanceof ChatMessageItem) {
            // The whole new chat item is the payload, so the holder can read the updated flags
            // from it.
            return newItem;
        }

        // DiffUtil.ItemCallback's default returns null, which means a full rebind.
        return super.getChangePayload(oldItem, newItem);
    }

    @Override
    public Object getChangePayload(Object oldItem, Object newItem) {
        return changePayloadFor((BaseItem) oldItem, (BaseItem) newItem);
    }

}
