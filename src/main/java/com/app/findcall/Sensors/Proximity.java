package com.app.findcall.Sensors;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.app.findcall.Service.FloatingViewService;

/**
 * Closes the floating caller window when something comes near the proximity sensor.
 */
public class Proximity implements SensorEventListener {

    private final Context context;
    private final SensorManager sensorManager;

    public Proximity(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void open() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void close() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading below the sensor's range is near; far readings report the range itself.
        if (event.values[0] < event.sensor.getMaximumRange())
            context.stopService(new Intent(context, FloatingViewService.class));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
