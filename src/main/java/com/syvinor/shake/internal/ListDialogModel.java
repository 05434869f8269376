/*
 * Holds the data for a list-style dialog item: key, a label given as text or a resource id, the
 * items, the selected position and a callback. It passes id, a fixed 2 and tag to BaseItem. Of
 * these fields, only the callback can be changed after construction.
 */
package com.syvinor.shake.internal;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ListDialogModel extends BaseItem {
   private String key;
   private String label;
   private Integer labelRes;
   private final List items;
   private int selectedPosition;
   private Function0 callback;

   public ListDialogModel(String key, String label, Integer labelRes, List items, int selectedPosition, Function0 callback, int id, String tag) {
      super(id, 2, tag);
      this.key = key;
      this.label = label;
      this.labelRes = labelRes;
      this.items = items;
      this.selectedPosition = selectedPosition;
      this.callback = callback;
   }

   // Applies the default values of the arguments flagged in the mask
   public ListDialogModel(String key, String label, Integer labelRes, List items, int selectedPosition, Function0 callback, int id, String tag, int mask, DefaultConstructorMarker marker) {
      // Bits 0x1, 0x2 and 0x4 null the key, label and labelRes. Bit 0x20 nulls the callback, 0x40
      // sets id to -1 and 0x80 sets tag to "". Bits 0x8 and 0x10 are never checked, so items and
      // selectedPosition always come from the arguments. For example, mask 0xC0 keeps the first
      // six arguments and gives id -1 and tag "".
      this((mask & 1) != 0 ? null : key, (mask & 2) != 0 ? null : label, (mask & 4) != 0 ? null : labelRes, items, selectedPosition,
              (mask & 0x20) != 0 ? null : callback, (mask & 0x40) != 0 ? -1 : id, (mask & 0x80) != 0 ? "" : tag);
   }

   public final String getKey() {
      return this.key;
   }

   public final String getLabel() {
      return this.label;
   }

   public final Integer getLabelRes() {
      return this.labelRes;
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
