/*
 * Flips a MutableStateFlow holding a Boolean to its negation; a flow holding a null or non-Boolean
 * value fails the cast.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;

public abstract class FlowExtensions {

    public static final void toggle(MutableStateFlow flow) {
        Intrinsics.checkNotNullParameter(flow, "<this>");
        flow.setValue(!(Boolean) flow.getValue());
    }

}
