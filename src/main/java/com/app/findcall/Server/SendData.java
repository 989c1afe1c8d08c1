package com.app.findcall.Server;

import android.content.Context;

import com.app.findcall.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the lookup server (R.string.lookupServer) for the names listed for a phone.
 */
public class SendData {

    private final Context context;

    public SendData(Context context) {
        this.context = context;
    }

    /**
     * The names, one a line; callers run it off the main thread.
     */
    public StringBuilder GetContactByPhoneResult(String phone) {
        StringBuilder result = new StringBuilder();
        try {
            URL url = new URL(context.getString(R.string.lookupServer) + "GetContactByPhone?phone=" + URLEncoder.encode(phone, "UTF-8"));
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (result.length() > 0)
                    result.append('\n');
                result.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
