/*
 * Drives the alarm button of quakealarm's main screen through its time dialog. It checks what a
 * set, cancelled, aborted or restored alarm leaves behind: the AlarmManager entry, the ongoing
 * notification, the button's text and colour, and the files alarm.txt and orex.txt. setAlarm
 * queues the dialog answer with Host.answer before tapping, and alarms reads the shadow
 * AlarmManager's list; RingTest reuses both.
 */
package ixlevik.web.quakealarm;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import anywheresoftware.b4a.keywords.DateTime;

import static ixlevik.web.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private main activity;

	@Before
	public void setUp() throws Exception {
		// The US locale fixes the English texts and the MM/dd/yyyy and HH:mm formats the asserts
		// compare against.
		Locale.setDefault(Locale.US);
		newProcess("ixlevik.web.quakealarm");
		activity = launch(main.class).get();
	}

	static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private void setAlarm(long time, int button) {
		setAlarm(activity, time, button);
	}

	/** Taps the alarm button; the dialog gets the time and the button given. */
	static void setAlarm(main activity, long time, int button) {
		// The answer runs inside the modal wait after the tap below; hour and minute come from
		// time in the default zone, so seconds are dropped and the alarm falls on a whole minute.
		answer(dialog -> {
			TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
			picker.setHour(Integer.parseInt(new SimpleDateFormat("H").format(new Date(time))));
			picker.setMinute(Integer.parseInt(new SimpleDateFormat("m").format(new Date(time))));
			click(dialog, button);
		});
		activity._settime.getObject().performClick();
	}

	@Test
	public void setTheAlarmThenTapAgainToCancelIt() throws Exception {
		long wake = DateTime.getNow() + 2 * DateTime.TicksPerHour;
		// Queued before setAlarm's answer, so it runs first and sees the dialog's defaults, 7:30
		// in 24-hour view, before the other answer sets the time and taps.
		answer(dialog -> {
			assertEquals("Select the alarm time", shadowOf(dialog).getMessage());
			TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
			assertTrue(picker.is24HourView());
			assertEquals(7, (int) picker.getHour());
			assertEquals(30, (int) picker.getMinute());
			assertEquals("Abort", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		});
		setAlarm(wake, DialogInterface.BUTTON_POSITIVE);
		String hhmm = new SimpleDateFormat("HH:mm").format(new Date(wake));
		assertEquals(1, alarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// Rounding the trigger up to a minute and allowing a difference of 1 absorbs the dropped
		// seconds: with wake at 12:34:20 the trigger is 12:34:00, whose rounded-up minute equals
		// wake's floored one.
		assertEquals(wake / 60000, (alarm.getTriggerAtMs() + 59999) / 60000, 1);
		assertEquals(alarmservice.alarmservice_BR.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		String toast = ShadowToast.getTextOfLatestToast();
		// Two texts are accepted because the dropped seconds can leave the time to go a minute
		// under two hours.
		assertTrue(toast, toast.equals("The alarm is activated: 02 hours and 00 min.") || toast.equals("The alarm is activated: 01 hours and 59 min."));
		Notification n = notification(1);
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals("Alarm", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Activated for " + hhmm + " of " + new SimpleDateFormat("MM/dd/yyyy").format(new Date(wake)), n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(app().getResources().getIdentifier("icosveglia2", "drawable", app().getPackageName()), n.getSmallIcon().getResId());
		assertEquals("Alarm  " + hhmm, activity._settime.getText());
		assertEquals(Color.rgb(255, 102, 0), activity._settime.getObject().getCurrentTextColor());
		// alarm.txt holds the HH:mm time and orex.txt the hour without a leading zero.
		assertEquals(hhmm, read("alarm.txt"));
		assertEquals(new SimpleDateFormat("H").format(new Date(wake)), read("orex.txt"));

		// A second tap on the set button cancels: alarm, notification and alarm.txt are cleared
		// and a stop of alarmservice is requested.
		activity._settime.getObject().performClick();
		assertEquals(0, alarms().size());
		assertNull(notification(1));
		assertTrue(stopped().contains(alarmservice.class.getName()));
		assertEquals("Alarm OFF", activity._settime.getText());
		assertEquals(Color.rgb(25, 25, 70), activity._settime.getObject().getCurrentTextColor());
		assertEquals("", read("alarm.txt"));
	}

	@Test
	public void cancelAlarmUnschedulesIt() throws Exception {
		setAlarm(DateTime.getNow() + 3 * DateTime.TicksPerHour, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, alarms().size());
		activity._cancelalarm.getObject().performClick();
		assertEquals(0, alarms().size());
		assertNull(notification(1));
	}

	@Test
	public void aTimeAlreadyPastTodayRingsTomorrow() throws Exception {
		long wake = DateTime.getNow() - DateTime.TicksPerHour;
		setAlarm(wake, DialogInterface.BUTTON_POSITIVE);
		// With now at 10:30:40, wake is 9:30:40, the picker gives 9:30 and the next 9:30 is
		// tomorrow, 22 h 59 min 20 s ahead, inside the asserted range.
		long in = alarms().get(0).getTriggerAtMs() - DateTime.getNow();
		assertTrue(in > 22 * DateTime.TicksPerHour && in <= 23 * DateTime.TicksPerHour);
		// The notification's text after its last " of " must be tomorrow's date.
		assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date(wake + 24 * DateTime.TicksPerHour)),
				notification(1).extras.getString(Notification.EXTRA_TEXT).replaceAll(".* of ", ""));
	}

	@Test
	public void abortSchedulesNothing() throws Exception {
		// BUTTON_NEUTRAL is the Abort button; orex.txt still gets the picker's default hour 7
		// while nothing else is stored.
		setAlarm(DateTime.getNow() + DateTime.TicksPerHour, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, alarms().size());
		assertNull(notification(1));
		assertEquals("Alarm OFF", activity._settime.getText());
		assertEquals("", read("alarm.txt"));
		assertEquals("7", read("orex.txt"));

		long wake = DateTime.getNow() + 2 * DateTime.TicksPerHour;
		String hhmm = new SimpleDateFormat("HH:mm").format(new Date(wake));
		// A positive answer after an abort must still schedule, so the abort leaves nothing that
		// blocks the next try.
		setAlarm(wake, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, alarms().size());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The alarm is activated: "));
		assertNotNull(notification(1));
		assertEquals("Alarm  " + hhmm, activity._settime.getText());
	}

	@Test
	public void aRestartWithTheAlarmSetShowsIt() throws Exception {
		// The file is written before newProcess and launch, so the fresh start reads a set alarm
		// from it.
		write("alarm.txt", "06:15");
		newProcess("ixlevik.web.quakealarm");
		activity = launch(main.class).get();
		assertEquals("Alarm  06:15", activity._settime.getText());
	}
}
