// Stands in for the B4A runtime library (the Dialogs library): modal number and time dialogs that return the button pressed.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

import java.math.BigDecimal;

public class InputDialog {
	/** Builds the dialog: its message, title, up to three buttons (a "" button is left out), icon and view; waits for the answer. */
	static int show(BA ba, String message, String title, String positive, String cancel, String negative, Bitmap icon, View view) {
		Msgbox.DialogResponse response = new Msgbox.DialogResponse();
		AlertDialog.Builder builder = new AlertDialog.Builder(ba.context).setView(view);
		if (message.length() > 0)
			builder.setMessage(message);
		if (title.length() > 0)
			builder.setTitle(title);
		if (positive.length() > 0)
			builder.setPositiveButton(positive, response);
		if (cancel.length() > 0)
			builder.setNeutralButton(cancel, response);
		if (negative.length() > 0)
			builder.setNegativeButton(negative, response);
		if (icon != null)
			builder.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
		Msgbox.showAndWait(builder.create(), response);
		return response.res;
	}

	/** An int number shown with Decimal of its Digits after the point, and its sign where ShowSign. */
	public static class NumberDialog {
		private int number, digits = 5, decimal;
		private boolean showSign;

		public void setNumber(int value) {
			number = value;
		}

		public int getNumber() {
			return number;
		}

		public void setDigits(int value) {
			digits = value;
		}

		public void setDecimal(int value) {
			decimal = value;
		}

		public void setShowSign(boolean value) {
			showSign = value;
		}

		public int Show(String message, String positive, String cancel, String negative, BA ba, Bitmap icon) {
			EditText edit = new EditText(ba.context);
			edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | (showSign ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0));
			String text = BigDecimal.valueOf(number, decimal).toPlainString();
			edit.setText(showSign && number >= 0 ? "+" + text : text);
			int result = show(ba, message, "", positive, cancel, negative, icon, edit);
			BigDecimal value = new BigDecimal(edit.getText().toString().replace("+", "")).movePointRight(decimal);
			if (value.precision() - value.scale() <= digits)
				number = value.intValue();
			return result;
		}
	}

	public static class TimeDialog {
		private int hour, minute;
		private boolean is24Hours;

		public void setHour(int value) {
			hour = value;
		}

		public int getHour() {
			return hour;
		}

		public void setMinute(int value) {
			minute = value;
		}

		public int getMinute() {
			return minute;
		}

		public void setIs24Hours(boolean value) {
			is24Hours = value;
		}

		/** The time chosen is kept only when the positive button closes the dialog. */
		public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
			TimePicker picker = new TimePicker(ba.context);
			picker.setIs24HourView(is24Hours);
			picker.setHour(hour);
			picker.setMinute(minute);
			int result = show(ba, message, title, positive, cancel, negative, icon, picker);
			if (result == anywheresoftware.b4a.keywords.constants.DialogResponse.POSITIVE) {
				hour = picker.getHour();
				minute = picker.getMinute();
			}
			return result;
		}
	}
}
