package com.syvinor.shake.internal;

import kotlin.coroutines.Continuation;

/**
 * A single suspend-style action; the continuation is passed in explicitly.
 */
public interface SuspendAction {

    Object execute(Continuation continuation);
}
