/*
 * Lets a ViewModelProvider create an EditorViewModel that uses the Application given here; no
 * other view model can be built.
 */
package com.syvinor.shake.internal;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class AppViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;

    public AppViewModelFactory(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        this.application = application;
    }

    @Override
    public ViewModel create(Class modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom also accepts supertypes of EditorViewModel, such as ViewModel itself;
        // any unrelated class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(EditorViewModel.class)) {
            return new EditorViewModel(application);
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
