// Stands in for the B4A runtime library: the language's keywords, from files and dates to services and dialogs.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.BitmapWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.util.Arrays;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final Colors Colors = null;
	public static final File File = null;
	public static final DateTime DateTime = null;
	public static final DialogResponse DialogResponse = null;
	public static final KeyCodes KeyCodes = null;
	public static final TypefaceWrapper Typeface = null;

	public static void Log(String message) {
		android.util.Log.i("B4A", message);
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	public static double Abs(double value) {
		return Math.abs(value);
	}

	public static double Floor(double value) {
		return Math.floor(value);
	}

	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		java.text.NumberFormat format = java.text.NumberFormat.getInstance(BA.cul);
		format.setMinimumIntegerDigits(minimumIntegers);
		format.setMaximumFractionDigits(maximumFractions);
		return format.format(number);
	}

	public static void ToastMessageShow(String message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** A modal message box: returns when it is closed. */
	public static void Msgbox(String message, String title, BA ba) {
		Msgbox.DialogResponse response = new Msgbox.DialogResponse();
		AlertDialog dialog = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", response).create();
		Msgbox.showAndWait(dialog, response);
	}

	/** A modal list: returns the chosen index, or DialogResponse.CANCEL. */
	public static int InputList(List items, String title, int checkedItem, BA ba) {
		final Msgbox.DialogResponse response = new Msgbox.DialogResponse();
		CharSequence[] texts = new CharSequence[items.getSize()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = String.valueOf(items.Get(i));
		AlertDialog dialog = new AlertDialog.Builder(ba.context).setTitle(title)
				.setSingleChoiceItems(texts, checkedItem, (d, which) -> {
					response.onClick(d, which);
					d.dismiss();
				}).create();
		Msgbox.showAndWait(dialog, response);
		return response.res;
	}

	public static List ArrayToList(Object[] array) {
		List list = new List();
		list.setObject(new java.util.ArrayList<Object>(Arrays.asList(array)));
		return list;
	}

	public static BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		BitmapWrapper bitmap = new BitmapWrapper();
		try (InputStream in = File.OpenInput(dir, fileName)) {
			bitmap.setObject(BitmapFactory.decodeStream(in));
		}
		return bitmap;
	}

	public static LayoutValues GetDeviceLayoutValues(BA ba) {
		// Only Width is filled in this stub; B4A's GetDeviceLayoutValues also gives the screen's
		// Height and Scale.
		LayoutValues values = new LayoutValues();
		values.Width = ba.context.getResources().getDisplayMetrics().widthPixels;
		return values;
	}

	public static int PerXToCurrent(float percentage, BA ba) {
		return (int) (percentage / 100 * ba.vg.getWidth());
	}

	public static int PerYToCurrent(float percentage, BA ba) {
		return (int) (percentage / 100 * ba.vg.getHeight());
	}

	public static int DipToCurrent(int length) {
		return Math.round(length * BA.applicationContext.getResources().getDisplayMetrics().density);
	}

	/** The module's class: given as a class, as its name, or as "" for the calling service itself. */
	private static Class<?> getComponentClass(BA ba, Object component) {
		if (component instanceof Class)
			return (Class<?>) component;
		if ("".equals(component))
			return ba.service.getClass();
		return ba.getModuleClass((String) component);
	}

	public static void StartService(BA ba, Object service) {
		ba.context.startService(new Intent(ba.context, getComponentClass(ba, service)));
	}

	public static void StopService(BA ba, Object service) {
		ba.context.stopService(new Intent(ba.context, getComponentClass(ba, service)));
	}

	/** The alarm that starts the service through its _BR receiver. */
	private static PendingIntent getScheduleIntent(BA ba, Object service) {
		Class<?> cls = getComponentClass(ba, service);
		try {
			Class<?> receiver = Class.forName(cls.getName() + "$" + cls.getSimpleName() + "_BR");
			return PendingIntent.getBroadcast(ba.context, 1, new Intent(ba.context, receiver),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) {
		AlarmManager am = (AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE);
		am.set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, getScheduleIntent(ba, service));
	}

	public static void CancelScheduledService(BA ba, Object service) {
		AlarmManager am = (AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(getScheduleIntent(ba, service));
	}

	public static void StartActivity(BA ba, Object activity) {
		Intent intent = new Intent(ba.context, getComponentClass(ba, activity));
		if (!(ba.context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ba.context.startActivity(intent);
	}

	/** True when the module is not running: its processBA is null or paused. */
	public static boolean IsPaused(BA ba, Object component) throws Exception {
		BA processBA = (BA) getComponentClass(ba, component).getField("processBA").get(null);
		return processBA == null || processBA.isActivityPaused();
	}
}
