// Test helper: does the host's part that Robolectric leaves to a test (a new process per test, started
// services, answered dialogs, accelerometer readings, the phone's clock).
package ixlevik.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gives tests the host's side of an app run under Robolectric. newProcess puts the named package's
 * modules and the runtime back to the static state of a fresh start, then launch builds the main
 * activity and idle advances the main looper's clock. Dialog answers are posted to the main looper
 * ahead of the tap that opens a modal dialog. Started and stopped service requests are read from
 * the application's shadow queues, and files go through the app's private files directory. Every
 * helper works on the one application RuntimeEnvironment gives the current test, so newProcess
 * comes before launch in each test.
 */
public class Host {
	/**
	 * The module classes under the package given to newProcess; each must declare static processBA
	 * and mostCurrent fields, or newProcess fails with NoSuchFieldException.
	 */
	private static final String[] MODULES = {"main", "alarmservice", "sisma1", "sisma2", "sisma3", "sisma4"};

	/** A new process: the modules' and the runtime's static state as at the app's start, a phone with an accelerometer. */
	public static void newProcess(String pkg) throws Exception {
		// Static fields outlive a test while its classes stay loaded, so clearing processBA and
		// mostCurrent makes each module look not yet started.
		for (String module : MODULES) {
			Class<?> cls = Class.forName(pkg + "." + module);
			set(cls, "processBA", null);
			set(cls, "mostCurrent", null);
		}
		// main's start flags and the runtime's shared context and wake-lock holders are set back
		// too, so nothing from an earlier test in the same JVM stays reachable.
		Class<?> main = Class.forName(pkg + ".main");
		set(main, "isFirst", true);
		set(main, "processGlobalsRun", false);
		set(main, "afterFirstLayout", false);
		set(main, "previousOne", null);
		set(anywheresoftware.b4a.BA.class, "applicationContext", null);
		set(anywheresoftware.b4a.phone.Phone.PhoneWakeState.class, "partialLock", null);
		set(anywheresoftware.b4a.phone.Phone.PhoneWakeState.class, "keepAlive", null);
		// Adds an accelerometer to the shadow sensor manager; without it getDefaultSensor in
		// reading would return null.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Every media source reports a length of 1000 ms and no preparation delay, so setting any
		// data source on a player does not fail for want of media info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Writes a static field through reflection; getDeclaredField looks only at that exact class,
	 * and the null receiver works only for a static field.
	 */
	private static void set(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app's main activity as the launcher does, after its first layout. */
	public static <T extends Activity> ActivityController<T> launch(Class<T> main) {
		// setup() takes the activity through create, start, post-create, resume and visible; the
		// 100 ms idle then runs work the app posted during those steps.
		ActivityController<T> controller = Robolectric.buildActivity(main).setup();
		idle(100);
		return controller;
	}

	/** Lets the phone's clock run. */
	public static void idle(long millis) {
		// Advances the main looper's clock by millis and runs, in time order, every task and
		// delayed post that falls due in that span.
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Answers the next modal dialog: posted before the tap that opens it, run while it waits. */
	public static void answer(Consumer<AlertDialog> answer) {
		// The post is queued now and runs only when the main looper next processes messages, which
		// happens inside the modal dialog's wait; by then getLatestDialog is the dialog just
		// shown. Several calls queue answers that run in the order posted.
		new Handler(Looper.getMainLooper()).post(() -> answer.accept((AlertDialog) ShadowDialog.getLatestDialog()));
	}

	/**
	 * button is a DialogInterface constant such as BUTTON_POSITIVE; getButton gives null for a
	 * button the dialog lacks, and the click then throws.
	 */
	public static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
	}

	/** The first view of the type under root. */
	public static <T extends View> T find(View root, Class<T> type) {
		// Depth-first, root before its children and children in index order; returns null when no
		// view under root matches.
		if (type.isInstance(root))
			return type.cast(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Creates and starts the service that the app asked for last, as the phone does. */
	@SuppressWarnings("unchecked")
	public static ServiceController<? extends Service> startRequested() throws Exception {
		// getNextStartedService removes the intent from the queue, so each call consumes one
		// request; with none queued the intent is null and the next line throws.
		Intent intent = shadowOf(app()).getNextStartedService();
		Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		// startCommand(0, 1) delivers the intent with no flags and start id 1.
		return Robolectric.buildService(cls, intent).create().startCommand(0, 1);
	}

	/** The services that the app has asked to stop since the last call. */
	public static List<String> stopped() {
		List<String> names = new ArrayList<String>();
		// Drains the stopped-service queue, so a call made only to clear it leaves the next call
		// with just the stops requested in between.
		for (Intent i = shadowOf(app()).getNextStoppedService(); i != null; i = shadowOf(app()).getNextStoppedService())
			names.add(i.getComponent().getClassName());
		return names;
	}

	/** The app's notification of that id, or null. */
	public static Notification notification(int id) {
		// Looks the notification up by the id given to notify in the shadow NotificationManager;
		// null when none with that id is posted or it was cancelled.
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	public static SensorManager sensors() {
		return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
	}

	/** An accelerometer reading, given to every listener. */
	public static void reading(float x, float y, float z) {
		// The event uses the accelerometer added by newProcess and carries x, y and z as its
		// values.
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, y, z}).build());
	}

	/** Runs the calibration layout's designer script on views 100 wide in a layout 480 wide: each view stands at its share of the width. */
	public static void checkCalibrationLayout(Class<?> script) throws Exception {
		// Five bare views, each with BALayout params of left 0, top 0, width 100 and height 50,
		// wrapped under the names the script looks up.
		HashMap<String, ViewWrapper<?>> views = new HashMap<String, ViewWrapper<?>>();
		for (String name : new String[] {"label_calibra", "seekbar1", "calibra_ok", "calibra_exit", "imageadj"}) {
			ViewWrapper<View> view = new ViewWrapper<View>();
			view.setObject(new View(app()));
			view.getObject().setLayoutParams(new BALayout.LayoutParams(0, 0, 100, 50));
			views.put(name, view);
		}
		script.getMethod("LS_general", HashMap.class, int.class, int.class, float.class).invoke(null, views, 480, 800, 1f);
		// With width 100, a left of 190 puts a view's centre at 240, half of 480; lefts of 70 and
		// 310 put the centres at 120 and 360, a quarter and three quarters of the width.
		assertEquals(190, views.get("label_calibra").getLeft());
		assertEquals(190, views.get("seekbar1").getLeft());
		assertEquals(70, views.get("calibra_ok").getLeft());
		assertEquals(310, views.get("calibra_exit").getLeft());
		assertEquals(193, views.get("imageadj").getLeft());
	}

	public static String read(String file) throws Exception {
		// Reads the whole file from the app's private files directory as UTF-8; a missing file
		// throws NoSuchFileException.
		return new String(Files.readAllBytes(app().getFileStreamPath(file).toPath()), StandardCharsets.UTF_8);
	}

	public static void write(String file, String text) throws Exception {
		// Creates or replaces the file in the same directory with the text's UTF-8 bytes, so a
		// test can seed what the app reads at its start.
		Files.write(app().getFileStreamPath(file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
