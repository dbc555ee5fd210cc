// Stands in for the B4A runtime library: buttons with a checked state, raising <eventName>_checkedchange.
package anywheresoftware.b4a.objects;

import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
	@Override
	public void innerInitialize(final BA ba, final String eventName) {
		super.innerInitialize(ba, eventName);
		getObject().setOnCheckedChangeListener((button, checked) -> ba.raiseEvent(getObject(), eventName + "_checkedchange", checked));
	}

	public boolean getChecked() {
		return getObject().isChecked();
	}

	public void setChecked(boolean checked) {
		getObject().setChecked(checked);
	}

	public static class RadioButtonWrapper extends CompoundButtonWrapper<RadioButton> {
	}

	public static class ToggleButtonWrapper extends CompoundButtonWrapper<ToggleButton> {
		public void setTextOn(String text) {
			getObject().setTextOn(text);
			getObject().setChecked(getObject().isChecked());
		}

		public void setTextOff(String text) {
			getObject().setTextOff(text);
			getObject().setChecked(getObject().isChecked());
		}
	}
}
