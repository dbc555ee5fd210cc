// Stands in for the B4A runtime library: a seek bar, raising <eventName>_valuechanged (value, user changed).
package anywheresoftware.b4a.objects;

import android.widget.SeekBar;

import anywheresoftware.b4a.BA;

public class SeekBarWrapper extends ViewWrapper<SeekBar> {
	@Override
	public void innerInitialize(final BA ba, final String eventName) {
		super.innerInitialize(ba, eventName);
		getObject().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				ba.raiseEvent(getObject(), eventName + "_valuechanged", progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	public int getValue() {
		return getObject().getProgress();
	}

	public void setValue(int value) {
		getObject().setProgress(value);
	}
}
