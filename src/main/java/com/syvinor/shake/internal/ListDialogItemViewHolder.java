/*
 * Row of a list dialog. bind installs a click listener that reports the bound item to the
 * callback, then fills the icon and text views from the item.
 */
package com.syvinor.shake.internal;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.shake.R;

import kotlin.jvm.functions.Function1;

public final class ListDialogItemViewHolder extends RecyclerView.ViewHolder {
   public ListDialogItemViewHolder(View itemView) {
      super(itemView);
   }

   public final void bind(ListDialogItem listDialogItem, Function1 callback) {
      View itemView = this.itemView;
      // The listener is replaced on every bind, so a recycled row reports the item it currently
      // shows and not an earlier one.
      ViewExtensions.setSafeClickListener(itemView, new ItemClickWrapper(callback, listDialogItem));
      // Both ids must exist in the row layout, or the setter calls below fail on a null view.
      ImageView icon = (ImageView) this.itemView.findViewById(R.id.shake_sdk_list_dialog_icon);
      TextView text = (TextView) this.itemView.findViewById(R.id.shake_sdk_list_dialog_text);
      Drawable drawable = listDialogItem.getIcon();
      // A null icon clears the drawable a recycled view may still show.
      icon.setImageDrawable(drawable);

      text.setText(listDialogItem.getText());
   }
}
