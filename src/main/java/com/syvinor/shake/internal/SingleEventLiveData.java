/*
 * MutableLiveData that delivers each value set through setValue at most once. setValue raises a
 * pending flag, and the wrapped observer passes a value on only if it can clear that flag. With
 * several observers only the first to receive the value sees it, and an observer that becomes
 * active again later is not given the same value a second time.
 */
package com.syvinor.shake.internal;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SingleEventLiveData<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    private static final void invokeObserver(Function1 dispatcher, Object value) {
        Intrinsics.checkNotNullParameter(dispatcher, "$tmp0");
        dispatcher.invoke(value);
    }

    @Override
    public void observe(LifecycleOwner owner, final Observer observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        if (hasActiveObservers()) {
            Logger.debug("Multiple observers registered but only one will be notified of changes.");
        }
        Function1 function = new Function1() {
            public final void dispatch(Object value) {
                // compareAndSet makes the check and the clear one atomic step, so at most one
                // dispatch succeeds per setValue, even across observers.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(value);
                }
            }

            @Override
            public Object invoke(Object value) {
                dispatch(value);
                return Unit.INSTANCE;
            }
        };
        super.observe(owner, value -> invokeObserver(function, value));
    }

    @Override
    public void setValue(T value) {
        this.pending.set(true);
        super.setValue(value);
    }
}
