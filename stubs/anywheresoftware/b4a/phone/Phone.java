// Stands in for the B4A runtime library: the phone's volume, screen, wake locks and accelerometer.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;
import android.view.WindowManager;

import anywheresoftware.b4a.BA;

public class Phone {
	public static final int STREAM_MUSIC = AudioManager.STREAM_MUSIC;

	public void SetVolume(int channel, int volume, boolean showUI) {
		AudioManager audio = (AudioManager) BA.applicationContext.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(channel, volume, showUI ? AudioManager.FLAG_SHOW_UI : 0);
	}

	/** The screen's brightness while the activity shows, from 0 to 1. */
	public void SetScreenBrightness(BA ba, float value) {
		Activity activity = ba.shownActivity();
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = value;
		activity.getWindow().setAttributes(lp);
	}

	/** 0 landscape, 1 portrait, -1 as the phone is held. */
	public void SetScreenOrientation(BA ba, int orientation) {
		ba.shownActivity().setRequestedOrientation(orientation);
	}

	public static class PhoneWakeState {
		private static PowerManager.WakeLock partialLock, keepAlive;

		private static PowerManager power() {
			return (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
		}

		public void PartialLock(BA ba) {
			if (partialLock == null)
				partialLock = power().newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "B4A:partial");
			if (!partialLock.isHeld())
				partialLock.acquire();
		}

		public void ReleasePartialLock() {
			if (partialLock != null && partialLock.isHeld())
				partialLock.release();
		}

		/** Keeps the screen on, and turns it on now. */
		@SuppressWarnings("deprecation")
		public void KeepAlive(BA ba, boolean brightScreen) {
			if (keepAlive == null)
				keepAlive = power().newWakeLock((brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK)
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, "B4A:keepalive");
			if (!keepAlive.isHeld())
				keepAlive.acquire();
		}

		public void ReleaseKeepAlive() {
			if (keepAlive != null && keepAlive.isHeld())
				keepAlive.release();
		}
	}

	/** Raises <eventName>_accelerometerchanged (x, y, z) for each reading. */
	public static class PhoneAccelerometer {
		private SensorEventListener listener;

		private static SensorManager sensors() {
			return (SensorManager) BA.applicationContext.getSystemService(Context.SENSOR_SERVICE);
		}

		public void StartListening(final BA ba, String eventName) {
			StopListening(ba);
			final String event = eventName.toLowerCase(BA.cul) + "_accelerometerchanged";
			listener = new SensorEventListener() {
				@Override
				public void onSensorChanged(SensorEvent e) {
					ba.raiseEvent(this, event, e.values[0], e.values[1], e.values[2]);
				}

				@Override
				public void onAccuracyChanged(Sensor sensor, int accuracy) {
				}
			};
			sensors().registerListener(listener, sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		}

		public void StopListening(BA ba) {
			if (listener != null)
				sensors().unregisterListener(listener);
			listener = null;
		}
	}
}
