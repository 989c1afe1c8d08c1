/*
 * Starts the device's mail composer with the recipient, subject and body filled in.
 */
package com.app.findcall.Device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentAction {

    public static void sendEmail(Context context, String to, String subject, String body) {
        // ACTION_SENDTO with a mailto: URI offers only mail apps. The address is appended as
        // given, without encoding.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(intent);
    }
}
