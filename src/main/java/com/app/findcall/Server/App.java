/*
 * Returns the version name of the running app, read from its own package info, or an empty string
 * if the package manager cannot find the package.
 */
package com.app.findcall.Server;

import android.content.Context;
import android.content.pm.PackageManager;

public class App {

    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
