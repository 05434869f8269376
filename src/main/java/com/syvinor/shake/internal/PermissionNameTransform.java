package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.Permission;

final class PermissionNameTransform extends nf.l_2 implements mf.l_2 {
    public static final PermissionNameTransform instance = new PermissionNameTransform();

    PermissionNameTransform() {
        super(1);
    }

    public final CharSequence prettifiedName(Permission permission) {
        // Maps the raw permission name to the text shown in the granted-permissions list.
        String mapToPrettifiedName = PermissionUtils.toReadableName(permission.getName());
        return mapToPrettifiedName;
    }

    @Override
    public Object k(Object obj) {
        return prettifiedName((Permission)obj);
    }
}
