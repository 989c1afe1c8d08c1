package com.app.findcall.PaidVersion;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The full version is a separate package; it counts as bought only while it is installed.
 */
public class PaidVersion {

    public static boolean bought(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.noads.findcall.findcallnoads", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
