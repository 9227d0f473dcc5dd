/*
 * One-shot sensor listener: the first event it receives is passed to DUHelper.o, and then it
 * unregisters itself. This means it handles one reading per registration.
 */
package app.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.shuzilm.core.DUHelper;

public class SensorCollector implements SensorEventListener {
	
	public final DUHelper helper;
	public final Context context;
	public final SensorManager sensorManager;

	public SensorCollector(DUHelper helper, Context context, SensorManager sensorManager) {
		this.helper = helper;
		this.context = context;
		this.sensorManager = sensorManager;
	}

	/**
	 * Accuracy changes are ignored; only value events matter here.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only UnsatisfiedLinkError is caught, so any other exception leaves the method before the
		// unregister call, and the listener stays registered.
		try {
			float[] values = event.values;
			int sensorType = event.sensor.getType();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < values.length; ++i) {
				sb.append(values[i] + "");
			}
			DUHelper.o(context, event);

		} catch (UnsatisfiedLinkError e) {
			// After a link error the listener is still unregistered below.
			e.printStackTrace();
		}
		// a single reading is enough
		sensorManager.unregisterListener(this);
	}

}
