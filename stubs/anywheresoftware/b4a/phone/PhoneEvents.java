// Stands in for the B4A runtime library: the phone's broadcasts that the modules handle (BatteryChanged).
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PhoneEvents {
	/** Raises <eventName>_batterychanged (level, scale, plugged, intent) at each battery change. */
	public void Initialize(final BA ba, String eventName) {
		final String event = eventName.toLowerCase(BA.cul) + "_batterychanged";
		ba.context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				IntentWrapper iw = new IntentWrapper();
				iw.setObject(intent);
				ba.raiseEvent(this, event, intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0), intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100),
						intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0, iw);
			}
		}, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
}
