package com.app.findcall.Server;

import android.content.Context;
import android.content.pm.PackageManager;

public class App {

    /**
     * The versionName of the manifest.
     */
    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
