/*
 * Shows a caller's name in a draggable overlay window drawn over other apps. The intent extras
 * must carry "name" and may carry "phone". Each start removes any overlay and proximity sensor
 * left from the previous start before inflating a new one, so repeated starts replace the window
 * rather than stack it. The window's x and y offsets are read from a private preferences file on
 * start and written back when a drag ends. Releasing a drag can also look up more names for the
 * phone on a background thread and show them in a toast. The back key stops the service, and
 * onDestroy detaches the window.
 */
package com.app.findcall.Service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.findcall.Database.PrefSettings;
import com.app.findcall.PaidVersion.PaidVersion;
import com.app.findcall.R;
import com.app.findcall.Sensors.Proximity;
import com.app.findcall.Server.SendData;

public class FloatingViewService extends Service {

    private WindowManager mWindowManager;
    /**
     * Static, so removeView and the listeners all act on the most recently inflated overlay.
     */
    static View view;
    Proximity proximity;
    /**
     * True only between addView and removeView, so removeView never asks the window manager to
     * remove a view it does not hold.
     */
    private boolean mIsFloatingViewAttached;
    /**
     * Read again at each start; onDestroy checks it before closing the sensor.
     */
    static Boolean PREF_PROXIMITY;
    /**
     * Name of the private preferences file that holds the saved "x" and "y" offsets.
     */
    final String NAME_PREF_WINDOW_LOCATION = "windowLocation";

    public FloatingViewService() {
        mIsFloatingViewAttached = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read before the view is built because it decides whether a Proximity is opened below.
        PREF_PROXIMITY = checkProximityPref();

        if (mIsFloatingViewAttached) {
            removeView();
        }
        // Closes the sensor from the previous start; the field keeps that old reference unless the
        // preference is on and a new one replaces it.
        if (proximity != null)
            proximity.close();

        final WindowManager.LayoutParams params;

        // A null intent or one without extras stops the service without showing anything.
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            stopSelf();
            return START_NOT_STICKY;
        }


        final String phone = bundle.getString("phone");
        String name = bundle.getString("name");

        // The name is required; a null phone only disables the more-names lookup.
        if (name == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // TYPE_PHONE draws above other apps, and FLAG_NOT_TOUCH_MODAL lets touches outside the
        // window reach whatever lies behind it.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.row_call, null);
        if (PREF_PROXIMITY) {
            proximity = new Proximity(view.getContext());
            proximity.open();
        }

        setView(view, name);

        // With CENTER gravity, x and y are offsets from the screen centre, so the default of 0
        // places the window in the middle.
        params.gravity = Gravity.CENTER;

        params.y = loadLocationWindowPref("y");
        params.x = loadLocationWindowPref("x");

        mWindowManager.addView(view, params);

        mIsFloatingViewAttached = true;

        // Drag the floating window; its final position is remembered
        view.setOnTouchListener(new View.OnTouchListener() {


            // Window position and finger position captured at ACTION_DOWN; every move and the
            // release are measured against these.
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        result = true;
                        break;

                    case MotionEvent.ACTION_UP:
                        // Example: window at x=40, pressed at raw X 300 and released at 350, saves
                        // x = 40 + 50 = 90; params was already moved there by the last
                        // ACTION_MOVE.
                        int Xdiff = (int) (event.getRawX() - initialTouchX);
                        int Ydiff = (int) (event.getRawY() - initialTouchY);

                        int x = initialX + Xdiff;
                        int y = initialY + Ydiff;

                        saveLocationWindowPref(x, y);
                        // Runs on every release, including a tap with no movement.
                        showMoreNames();
                        result = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Raw coordinates are screen-relative, so the deltas stay correct even
                        // though the window moves under the finger.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);

                        mWindowManager.updateViewLayout(view, params);

                        result = true;
                        break;
                }
                return result;
            }

            private void showMoreNames() {
                // Off unless the user turned it on.
                boolean bShowMoreNames = PrefSettings.loadBoolean(view.getContext(), getString(R.string.showMoreNames), false);

                if (bShowMoreNames && phone != null)

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final StringBuilder data = new SendData(FloatingViewService.this).GetContactByPhoneResult(phone);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(String.valueOf(data));
                                }
                            });
                        }

                        private void showToast(String data) {
                            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View viewMoreNames = inflater.inflate(R.layout.toast, null);

                            TextView tvNameCalling = viewMoreNames.findViewById(R.id.tvNameCalling);
                            tvNameCalling.setText(data);

                            // A custom-view toast pinned to the top of the screen for the long
                            // duration.
                            Toast toast = new Toast(getApplicationContext());
                            toast.setGravity(Gravity.TOP, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(viewMoreNames);

                            toast.show();
                        }
                    }).start();
            }
        });
        backButton(view);

        return super.onStartCommand(intent, flags, startId);
    }

    private boolean checkProximityPref() {
        // Defaults to enabled when the setting was never saved.
        return PrefSettings.loadBoolean(this, getString(R.string.enableProximity), true);
    }

    private void backButton(View view) {
        // The window must be focusable and hold focus for key events to reach this listener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Stopping the service leads to onDestroy, which detaches the window;
                        // returning false leaves the event unconsumed.
                        stopSelf();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Removes the window if this service added one; view is static.
     */
    public void removeView() {
        if (mIsFloatingViewAttached) {
            mWindowManager.removeView(view);
            mIsFloatingViewAttached = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeView();
        // Closes the sensor only if the preference was on at the last start.
        if (PREF_PROXIMITY && proximity != null)
            proximity.close();
    }

    private void saveLocationWindowPref(int x, int y) {
        SharedPreferences locationWindow = getSharedPreferences(NAME_PREF_WINDOW_LOCATION, MODE_PRIVATE);

        SharedPreferences.Editor writeLocation = locationWindow.edit();
        writeLocation.putInt("x", x);
        writeLocation.putInt("y", y);

        // apply writes asynchronously, so ending a drag does not wait on storage.
        writeLocation.apply();
    }

    private int loadLocationWindowPref(String key) {
        SharedPreferences myPrefs = getSharedPreferences(NAME_PREF_WINDOW_LOCATION, MODE_PRIVATE);
        // A missing key yields 0, the centre offset.
        return myPrefs.getInt(key, 0);
    }

    private void setView(View view, String name) {
        TextView tvName = view.findViewById(R.id.tvName_rowCall);
        tvName.setGravity(Gravity.CENTER);

        tvName.setText(name);

        // A stored 0 is treated as no colour chosen and keeps the layout's own text colour.
        int color = PrefSettings.loadInt(this, getString(R.string.colorText));

        if (color != 0)
            tvName.setTextColor(color);

        // Without a purchase, the move icon is replaced by the launcher icon.
        if (!PaidVersion.bought(this)) {
            ImageView img_move = view.findViewById(R.id.img_move_row_call);
            img_move.setImageResource(R.drawable.ic_launcher);
        }
    }

}
