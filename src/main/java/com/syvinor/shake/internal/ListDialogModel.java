package com.syvinor.shake.internal;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ListDialogModel extends BaseItem {
   private String title;
   private String message;
   private Integer iconRes;
   private final List items;
   private int selectedPosition;
   private Function0 callback;

   public ListDialogModel(String title, String message, Integer iconRes, List items, int selectedPosition, Function0 callback, int id, String tag) {
      // The 2 passed to BaseItem is the item type of this model.
      super(id, 2, tag);
      this.title = title;
      this.message = message;
      this.iconRes = iconRes;
      this.items = items;
      this.selectedPosition = selectedPosition;
      this.callback = callback;
   }

   // Applies the default values of the arguments flagged in the mask
   public ListDialogModel(String title, String message, Integer iconRes, List items, int selectedPosition, Function0 callback, int id, String tag, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : message, (mask & 4) != 0 ? null : iconRes, items, selectedPosition,
              (mask & 0x20) != 0 ? null : callback, (mask & 0x40) != 0 ? -1 : id, (mask & 0x80) != 0 ? "" : tag);
   }

   public final String getTitle() {
      return this.title;
   }

   public final String getMessage() {
      return this.message;
   }

   public final Integer getIconRes() {
      return this.iconRes;
   }

   public final List getItems() {
      return this.items;
   }

   public final Function0 getCallback() {
      return this.callback;
   }

   public final void setCallback(Function0 callback) {
      this.callback = callback;
   }

   public final int getSelectedPosition() {
      return this.selectedPosition;
   }
}
