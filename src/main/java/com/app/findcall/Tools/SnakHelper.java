/*
 * Shows a snackbar with a "Hide" action on the given view; a time of 0 keeps it until dismissed.
 */
package com.app.findcall.Tools;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.app.findcall.R;

public class SnakHelper {

    public static void show(View view, String Title, int time) {
        // Other values go to setDuration, which overrides the indefinite length passed to make.
        if (time == 0)
            time = Snackbar.LENGTH_INDEFINITE;

        Snackbar.make(view, Title, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.Hide, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing to do; clicking the action dismisses the snackbar
                    }
                })
                .setDuration(time)
                .setActionTextColor(view.getContext().getResources().getColor(R.color.colorAccent))
                .show();
    }
}
