package com.syvinor.shake.internal;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * LiveData that delivers each value set at most once, to a single observer, and never replays it
 * after a new subscription or a configuration change.
 */
public final class SingleEventLiveData<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    public static final AtomicBoolean getPending(SingleEventLiveData singleEventLiveData) {
        return singleEventLiveData.pending;
    }

    private static final void invokeObserver(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    @Override
    public void observe(LifecycleOwner owner, final Observer observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        // Every registered observer competes for the same pending flag, so only the first to see a
        // value receives it.
        if (hasActiveObservers()) {
            Logger.debug("Multiple observers registered but only one will be notified of changes.");
        }
        Function1 function = new Function1() {
            public final void dispatch(Object obj) {
                // compareAndSet atomically consumes the pending flag; a re-delivery of the same
                // value on resubscription finds it false and is dropped.
                if (SingleEventLiveData.getPending(SingleEventLiveData.this).compareAndSet(true, false)) {
                    observer.onChanged(obj);
                }
            }

            @Override
            public Object invoke(Object obj) {
                dispatch(obj);
                return Unit.INSTANCE;
            }
        };
        super.observe(owner, obj -> invokeObserver(function, obj));
    }

    @Override
    public void setValue(T obj) {
        // The flag is raised before super.setValue dispatches, so the observer sees it as true.
        this.pending.set(true);
        super.setValue(obj);
    }
}
