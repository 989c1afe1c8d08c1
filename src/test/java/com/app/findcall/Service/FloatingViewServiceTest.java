/*
 * Robolectric tests for FloatingViewService, the floating caller window. Each test builds and
 * starts the service with name and phone extras, then drives its static view with touches, key
 * events and sensor events. The tests check the text colour taken from preferences, dragging and
 * the remembered window position, closing by the back key or by proximity, and a name lookup
 * answered by a socket the test opens on the lookup server's port.
 */
package com.app.findcall.Service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.findcall.Database.PrefSettings;
import com.app.findcall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

    private ServiceController<FloatingViewService> start(String phone) {
        Intent intent = new Intent(app, FloatingViewService.class).putExtra("name", "Dana").putExtra("phone", phone);
        // Runs onCreate, then onStartCommand with flags 0 and start id 1; the tests read
        // FloatingViewService.view right after this returns.
        return Robolectric.buildService(FloatingViewService.class, intent).create().startCommand(0, 1);
    }

    private static void touch(View view, int action, float x, float y) {
        // The drag handling measures each move from the position of the down event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void showsTheNameInTheSavedColourWithTheLauncherIcon() {
        // The colour is saved before the service starts, because the window reads it when it is
        // built.
        PrefSettings.saveInt(app, app.getString(R.string.colorText), Color.RED);
        // A null phone is enough here, since only the name is shown.
        start(null);
        TextView name = FloatingViewService.view.findViewById(R.id.tvName_rowCall);
        assertEquals("Dana", name.getText().toString());
        assertEquals(Color.RED, name.getCurrentTextColor());
        ImageView move = FloatingViewService.view.findViewById(R.id.img_move_row_call);
        assertEquals(R.drawable.ic_launcher, shadowOf(move.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dragMovesTheWindowAndTheNextStartKeepsThePlace() {
        ServiceController<FloatingViewService> controller = start(null);
        View window = FloatingViewService.view;
        // A down at (100,100) followed by a move to (160,70) shifts the window by +60 horizontally
        // and -30 vertically, so x goes from 0 to 60.
        touch(window, MotionEvent.ACTION_DOWN, 100, 100);
        touch(window, MotionEvent.ACTION_MOVE, 160, 70);
        assertEquals(60, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
        touch(window, MotionEvent.ACTION_UP, 160, 70);
        // Destroying the service and starting it again checks that the position is kept across
        // starts, both x and y.
        controller.destroy();

        start(null);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) FloatingViewService.view.getLayoutParams();
        assertEquals(60, params.x);
        assertEquals(-30, params.y);
    }

    @Test
    public void theBackKeyClosesTheWindowAndAStartWithoutExtrasStopsAtOnce() {
        ServiceController<FloatingViewService> controller = start(null);
        // Sending only the up event of the back key is enough to make the service stop itself.
        FloatingViewService.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // After destroy the window manager holds no views, so the window has been removed.
        assertTrue(windows.getViews().isEmpty());

        // Started with no extras at all, the service stops itself at once.
        controller = Robolectric.buildService(FloatingViewService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }

    @Test
    public void aNearReadingClosesTheWindowAndTheSensorIsReleased() {
        // A proximity sensor with a maximum range of 5 is added to the shadow sensor manager
        // before the service starts, so the service has a sensor to listen to.
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5);
        shadowOf(sensors).addSensor(proximity);
        // A second start command runs on the same service, and after destroy every listener must
        // still be gone.
        ServiceController<FloatingViewService> controller = start(null).startCommand(0, 2);
        // A reading equal to the maximum range counts as far away, so nothing is stopped.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5}).build());
        assertNull(shadowOf(controller.get()).getNextStoppedService());
        // A reading of 0 is below the range of 5, so the service is stopped through stopService.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0}).build());
        assertEquals(FloatingViewService.class.getName(), shadowOf(controller.get()).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        // With proximity turned off in settings, starting the service registers no sensor
        // listener.
        PrefSettings.save(app, app.getString(R.string.enableProximity), false);
        start(null);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void liftingTheFingerShowsMoreNamesFromTheLookupServer() throws Exception {
        // The socket listens on the port from the lookup server URL in the resources, so the
        // service's HTTP request arrives here. The 5000 ms timeout stops accept from waiting
        // forever.
        try (ServerSocket server = new ServerSocket(Uri.parse(app.getString(R.string.lookupServer)).getPort())) {
            server.setSoTimeout(5000);
            // The show-more-names setting must be on for a tap to start a lookup.
            PrefSettings.save(app, app.getString(R.string.showMoreNames), true);
            start("0501234567");
            touch(FloatingViewService.view, MotionEvent.ACTION_DOWN, 0, 0);
            // A down and an up with no movement in between trigger the lookup.
            touch(FloatingViewService.view, MotionEvent.ACTION_UP, 0, 0);
            try (Socket lookup = server.accept()) {
                Scanner request = new Scanner(lookup.getInputStream());
                // The phone is sent as a query parameter; plain digits need no URL encoding.
                assertTrue(request.nextLine().startsWith("GET /GetContactByPhone?phone=0501234567 "));
                while (!request.nextLine().isEmpty()) ;
                // Request lines are read until the blank line that ends the headers, then a
                // minimal HTTP/1.0 reply is written whose body holds two names. Closing the socket
                // ends the body.
                lookup.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\nDana Levi\nDana from work\n".getBytes());
            }
            // The lookup runs off the main thread, so the main looper is idled in 10 ms steps, at
            // most 500 times (about 5 s), until the result toast appears.
            for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            TextView names = ShadowToast.getLatestToast().getView().findViewById(R.id.tvNameCalling);
            // The two body lines come back joined by a newline, with no trailing newline.
            assertEquals("Dana Levi\nDana from work", names.getText().toString());
        }
    }
}
