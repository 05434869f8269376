/*
 * Shows a Material bottom sheet dialog whose body comes from the subclass's createContentView,
 * placed inside a card layout and themed with the SDK styles. The dialog exists only after build
 * has run with a context, so show, dismiss and dismissAndRelease do nothing and isShowing returns
 * false before that. The optional callback runs each time the dialog is dismissed, unless
 * dismissAndRelease has cleared it first.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R

internal abstract class BaseBottomSheet(
    private var callback: (() -> Unit)? = null
) {
    private var dialog: BottomSheetDialog? = null

    protected abstract fun createContentView(layoutInflater: LayoutInflater): View

    private fun onDialogDismissed(dialogInterface: DialogInterface) {
        callback?.invoke()
    }

    /**
     * Creates the dialog at most once, and only with a non-null context; later calls return this
     * unchanged, so passing another context has no effect.
     */
    fun build(context: Context?): BaseBottomSheet {
        if (dialog == null && context != null) {
            val contextThemeWrapper = ContextThemeWrapper(context, R.style.shake_sdk_AppTheme)

            val layoutInflater = LayoutInflater.from(contextThemeWrapper)
            val contentView = createContentView(layoutInflater)
            val bottomSheetDialogLayout = layoutInflater.inflate(
                R.layout.shake_sdk_bottom_sheet_dialog,
                null
            ) as MaterialCardView

            bottomSheetDialogLayout.addView(contentView)

            dialog =
                BottomSheetDialog(contextThemeWrapper, R.style.shake_sdk_BottomSheetDialog).apply {
                    setContentView(bottomSheetDialogLayout)
                    setOnDismissListener {
                        onDialogDismissed(it)
                    }
                    // Opens fully expanded, and hideable lets the sheet be hidden, which dismisses
                    // the dialog.
                    behavior.apply {
                        state = BottomSheetBehavior.STATE_EXPANDED
                        isHideable = true
                    }
                }
        }

        return this
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    fun show() {
        dialog?.show()
    }

    /**
     * Clears the callback before dismissing, so the dismiss listener still fires but nothing is
     * notified; if no dialog was built, the callback is kept.
     */
    fun dismissAndRelease() {
        dialog?.let {
            callback = null
            it.dismiss()
        }
    }
}
