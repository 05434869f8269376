/*
 * Single shared Function1 that maps a Permission to its readable name through
 * PermissionUtils.toReadableName. ReportPreviewFormatter passes instance to joinToString for this
 * mapping.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.Permission;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PermissionNameTransform extends Lambda implements Function1 {
    public static final PermissionNameTransform instance = new PermissionNameTransform();

    PermissionNameTransform() {
        // Arity 1 matches Function1.
        super(1);
    }

    public final CharSequence prettifiedName(Permission permission) {
        String mapToPrettifiedName = PermissionUtils.toReadableName(permission.getName());
        return mapToPrettifiedName;
    }

    @Override
    public Object invoke(Object obj) {
        // The cast throws ClassCastException for anything that is not a Permission.
        return prettifiedName((Permission)obj);
    }
}
