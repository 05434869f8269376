/*
 * List row that shows a component's text and forwards row clicks to that component's onPressed
 * callback. setComponent must run before bind, because getComponent throws an
 * uninitialized-property exception while the field is null.
 */
package com.syvinor.shake.internal;

import android.view.View;
import android.widget.TextView;

import com.syvinor.shake.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConsoleLogViewHolder extends ThemedViewHolder {
   private final TextView contentView;
   public ButtonDialogItem component;

   public ConsoleLogViewHolder(View itemView) {
      super(itemView);
      View view = itemView.findViewById(R.id.shake_sdk_console_log_content);
      this.contentView = (TextView) view;
   }

   /**
    * Throws instead of returning null when no component has been set.
    */
   public final ButtonDialogItem getComponent() {
      ButtonDialogItem component = this.component;
      if (component != null) {
         return component;
      }
      Intrinsics.throwUninitializedPropertyAccessException("component");
      return null;
   }

   @Override
   public void bind() {
      View itemView = this.itemView;
      // The handler reads the component when the click happens, not at bind time, so a later
      // setComponent changes what a click invokes.
      ViewExtensions.setSafeClickListener(itemView, new ConsoleLogViewHolder.ComponentClickHandler());
      this.contentView.setText(this.getComponent().getList());
   }

   public final void setComponent(ButtonDialogItem component) {
      this.component = component;
   }

   /**
    * Function1 that receives the clicked view, ignores it and calls the current component's
    * onPressed.
    */
   final class ComponentClickHandler extends Lambda implements Function1 {
      ComponentClickHandler() {
         super(1);
      }

      public final void invoke(View it) {
         ConsoleLogViewHolder.this.getComponent().getOnPressed().invoke();
      }

      @Override
      public Object invoke(Object view) {
         this.invoke((View) view);
         return Unit.INSTANCE;
      }
   }
}
