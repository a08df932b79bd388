/*
 * Checks whether any runtime permission in a list is missing, using a static context that the
 * constructor must set first.
 */
package com.library.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
    /**
     * This is static, so the last checker constructed sets the context for all checks.
     */
    public static Context mContext;
    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 判断是否缺少权限
     */
    public static boolean lacksPermissions(String... permissions) {
        // Returns at the first missing permission, and an empty argument list yields false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private static boolean lacksPermission(String permission) {
        // -1 is the value checkSelfPermission returns for a denied permission.
        return ContextCompat.checkSelfPermission(mContext, permission) == -1;
    }

}
