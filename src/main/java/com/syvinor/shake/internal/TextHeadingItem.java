package com.syvinor.shake.internal;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Heading entry, with a type code of 11 passed to BaseItem, shown by TextHeadingViewHolder. The
 * text may come from resId or be given as a literal.
 */
public final class TextHeadingItem extends BaseItem {
   private final Integer resId;
   private final String text;

   /**
    * Default-argument constructor. Each mask bit replaces one argument: 1 sets resId to null, 2
    * sets text to "", 4 sets id to -1, and 8 sets tag to "".
    */
   public TextHeadingItem(Integer resId, String text, int id, String tag, int mask, DefaultConstructorMarker marker) {
      // For example, mask 14 (bits 2, 4 and 8) keeps resId and gives text "", id -1 and tag "".
      this((mask & 1) != 0 ? null : resId, (mask & 2) != 0 ? "" : text, (mask & 4) != 0 ? -1 : id, (mask & 8) != 0 ? "" : tag);
   }

   public TextHeadingItem(Integer resId, String text, int id, String tag) {
      // Java requires the super call first, so BaseItem receives tag before the null checks below
      // run.
      super(id, 11, tag);
      Intrinsics.checkNotNullParameter(text, "text");
      Intrinsics.checkNotNullParameter(tag, "tag");
      this.resId = resId;
      this.text = text;
   }

   public final String getText() {
      return this.text;
   }

   public final Integer getResId() {
      return this.resId;
   }
}
