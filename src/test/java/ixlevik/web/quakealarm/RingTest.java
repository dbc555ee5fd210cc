/*
 * Checks the wake-up alarm's ringing. setUp sets an alarm an hour ahead through AlarmTest, fires
 * its PendingIntent as AlarmManager would, and creates the alarmservice that the receiver
 * requests. The service loops the system alarm sound and holds the runtime's two wake locks until
 * five accelerometer shakes after a 5 s pause stop it. player and wakeLock read the service's and
 * the runtime's static fields.
 */
package ixlevik.web.quakealarm;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.phone.Phone;

import static ixlevik.web.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingTest {
	private ServiceController<? extends Service> service;

	/** Sets an alarm, fires it as the phone does at its time, and starts the service that its receiver asks for. */
	@Before
	public void setUp() throws Exception {
		Locale.setDefault(Locale.US);
		newProcess("ixlevik.web.quakealarm");
		main activity = launch(main.class).get();
		AlarmTest.setAlarm(activity, DateTime.getNow() + DateTime.TicksPerHour, DialogInterface.BUTTON_POSITIVE);
		// send() delivers the broadcast; the 10 ms idle lets the receiver run and queue the
		// service start.
		AlarmTest.alarms().get(0).operation.send();
		idle(10);
		service = startRequested();
		assertTrue(service.get() instanceof alarmservice);
	}

	private static MediaPlayer player() {
		return alarmservice._player.getObject();
	}

	/** The runtime's wake lock of that name (partialLock, keepAlive). */
	private static PowerManager.WakeLock wakeLock(String name) throws Exception {
		// Reads a private static of PhoneWakeState; null in a fresh process until the runtime sets
		// it.
		Field field = Phone.PhoneWakeState.class.getDeclaredField(name);
		field.setAccessible(true);
		return (PowerManager.WakeLock) field.get(null);
	}

	/** Readings 100 ms apart, each moving the axes' sum by 60: a change rate of 6000. */
	private static void shakes(int count) {
		// Even indices send 20 on every axis and odd ones zeros, so each reading moves the sum by
		// 3 × 20 = 60; each reading adds 100 ms to the clock.
		for (int i = 0; i < count; i++) {
			idle(100);
			reading(i % 2 == 0 ? 20 : 0, i % 2 == 0 ? 20 : 0, i % 2 == 0 ? 20 : 0);
		}
	}

	@Test
	public void theAlarmRingsUntilThePhoneIsShaken() throws Exception {
		// The player's source is the URI of the system alarm alert setting.
		assertEquals(DataSource.toDataSource(app(), Uri.parse("content://settings/system/alarm_alert")), shadowOf(player()).getDataSource());
		assertTrue(player().isPlaying());
		assertTrue(player().isLooping());
		assertEquals("  Awake...!!!!    Sveglia...!!!  ", ShadowToast.getTextOfLatestToast());
		// Ringing clears the stored alarm time, so a restart would show no alarm.
		assertEquals("", read("alarm.txt"));
		Intent start = shadowOf(app()).getNextStartedActivity();
		// main is opened with the intent the service started, as the phone would show it.
		main ringing = Robolectric.buildActivity(main.class, start).setup().get();
		idle(100);
		assertEquals("Alarm ON", ringing._settime.getText());
		assertEquals(Color.rgb(255, 102, 0), ringing._settime.getObject().getCurrentTextColor());
		assertFalse(ringing._togglebutton1.getChecked());
		assertFalse(Common.IsPaused(null, alarmservice.class));
		assertTrue(wakeLock("partialLock").isHeld() && wakeLock("keepAlive").isHeld());

		// The 5 s idle passes the pause; five shakes then stop the sound, release both wake locks
		// and request the service's stop.
		idle(5000);
		shakes(5);
		assertFalse(player().isPlaying());
		assertFalse(player().isLooping());
		assertFalse(wakeLock("partialLock").isHeld() || wakeLock("keepAlive").isHeld());
		assertTrue(stopped().contains(alarmservice.class.getName()));
		// Destroying the service after that stop makes the runtime report it paused.
		service.destroy();
		assertTrue(Common.IsPaused(null, alarmservice.class));
		idle(10000);
		// the text keeps the clock of its tick, less than 15 s before the clock's last update
		String shown = ringing._settime.getText();
		SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
		assertTrue(shown, shown.equals("Alarm activated at " + hhmm.format(new Date(main._now)))
				|| shown.equals("Alarm activated at " + hhmm.format(new Date(main._now - 15000))));
		assertEquals(Color.rgb(0, 128, 0), ringing._settime.getObject().getCurrentTextColor());
	}

	@Test
	public void shakesBeforeThePauseAndFewerThanFiveDoNotStopIt() throws Exception {
		// These five fall inside the 5 s pause and are not counted; after it four are not enough
		// and the fifth stops the sound.
		shakes(5);
		assertTrue(player().isPlaying());
		idle(5000);
		shakes(4);
		assertTrue(player().isPlaying());
		shakes(1);
		assertFalse(player().isPlaying());
	}

	@Test
	public void theNextAlarmInTheSameProcessNeedsFiveShakesAgain() throws Exception {
		idle(5000);
		shakes(5);
		service.destroy();
		// The receiver is called directly with a null intent, which requests the next alarm's
		// service in the same process without an AlarmManager entry.
		new alarmservice.alarmservice_BR().onReceive(app(), null);
		service = startRequested();
		idle(5000);
		// the first of these repeats the last reading: three shakes
		shakes(4);
		assertTrue(player().isPlaying());
		// Two more make five counted shakes after the pause, so the count starts over for each
		// alarm.
		shakes(2);
		assertFalse(player().isPlaying());
	}
}
