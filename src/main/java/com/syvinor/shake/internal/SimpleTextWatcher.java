/*
 * Abstract TextWatcher that supplies empty afterTextChanged and beforeTextChanged, so a subclass
 * only has to implement onTextChanged.
 */
package com.syvinor.shake.internal;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {
   public void afterTextChanged(Editable s) {
   }

   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }
}
