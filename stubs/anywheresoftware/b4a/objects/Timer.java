// Stands in for the B4A runtime library: a timer on the main thread's handler, raising <eventName>_tick.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
	private BA ba;
	private String eventName;
	private long interval;
	private boolean enabled;
	private Runnable tick;

	public void Initialize(BA ba, String eventName, long interval) {
		setEnabled(false);
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul) + "_tick";
		this.interval = interval;
	}

	/** Enabling a disabled timer starts its first interval; each tick comes one interval after the last while enabled. */
	public void setEnabled(boolean value) {
		if (value == enabled)
			return;
		enabled = value;
		if (tick != null)
			BA.handler.removeCallbacks(tick);
		tick = null;
		if (!value)
			return;
		tick = new Runnable() {
			@Override
			public void run() {
				BA.handler.postDelayed(this, interval);
				ba.raiseEvent(Timer.this, eventName);
			}
		};
		BA.handler.postDelayed(tick, interval);
	}
}
