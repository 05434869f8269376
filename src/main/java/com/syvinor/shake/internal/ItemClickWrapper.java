/*
 * Click handler that ignores the clicked view and passes its captured list item to a callback. It
 * does nothing when the callback is null.
 */
package com.syvinor.shake.internal;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ItemClickWrapper extends Lambda implements Function1 {
   final Function1 $callback;
   final ListDialogItem $listDialogItem;

   ItemClickWrapper(Function1 $callback, ListDialogItem $listDialogItem) {
      super(1);
      this.$callback = $callback;
      this.$listDialogItem = $listDialogItem;
   }

   public final void invoke(View it) {
      Function1 callback = this.$callback;
      if (callback != null) {
         callback.invoke(this.$listDialogItem);
      }

   }

   /**
    * The generic entry casts its argument to View, so any other type throws, and it returns Unit.
    */
   @Override
   public Object invoke(Object view) {
      this.invoke((View) view);
      return Unit.INSTANCE;
   }
}
