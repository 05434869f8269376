package com.syvinor.shake.internal

import android.util.Patterns

/**
 * Checks the text of the ticket form's inputs.
 */
internal object TextValidator {

    /**
     * The whole text must match, so surrounding spaces or an empty text fail.
     */
    fun isEmail(text: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches()
    }
}
