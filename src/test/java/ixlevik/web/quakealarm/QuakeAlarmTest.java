/*
 * Checks quakealarm's quake watch: a radio button picks the alert level, the toggle arms it, and
 * about 4 s later the app asks for that level's sisma service, which startRequested creates.
 * Accelerometer readings fed 100 ms apart then decide whether the service starts main and plays
 * its sound. tar.txt seeds a sensitivity compensation. alarmRaised consumes the next
 * started-activity intent, so each check sees only new starts.
 */
package ixlevik.web.quakealarm;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.Function;

import anywheresoftware.b4a.objects.CompoundButtonWrapper;

import static ixlevik.web.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuakeAlarmTest {
	private main activity;

	@Before
	public void setUp() throws Exception {
		Locale.setDefault(Locale.US);
		newProcess("ixlevik.web.quakealarm");
	}

	private static AudioManager audio() {
		return (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
	}

	/** Chooses the level, arms the quake alarm, and starts the service that the app asks for 4 s later. */
	private ServiceController<? extends Service> arm(Function<main, CompoundButtonWrapper.RadioButtonWrapper> level) throws Exception {
		// The activity is kept in the field so a test can tap the toggle or radio buttons again
		// after arming.
		activity = launch(main.class).get();
		level.apply(activity).getObject().performClick();
		activity._togglebutton1.getObject().performClick();
		idle(4000);
		return startRequested();
	}

	/** A still reading, then three that each move the axes' sum by the given amount: all 100 ms apart. */
	private static void readings(float change) {
		// With change 1 the x values run 0, 1, 0, 1, so the axes' sum moves by 1 at each of three
		// steps; the whole call advances the clock by 400 ms.
		idle(100);
		reading(0, 0, 0);
		for (int i = 1; i <= 3; i++) {
			idle(100);
			reading(i % 2 == 1 ? change : 0, 0, 0);
		}
	}

	/** A still phone bumped once: one reading moved by 1 between two still ones, 100 ms apart. */
	private static void bump() {
		// z stays at 9.81 as for a phone lying flat; only x moves, up by 1 and back.
		for (float x : new float[] {0, 1, 0, 0}) {
			idle(100);
			reading(x, 0, 9.81f);
		}
	}

	private static boolean alarmRaised() {
		// getNextStartedActivity removes the intent it returns, so a second call sees only later
		// starts.
		return shadowOf(app()).getNextStartedActivity() != null;
	}

	@Test
	public void armedAtLevel56TheServiceRaisesTheAlarmOnAShake() throws Exception {
		activity = launch(main.class).get();
		activity._radiobutton3.getObject().performClick();
		activity._togglebutton1.getObject().performClick();
		// Armed shows as red toggle text, and the toast announces a 7 s pause before watching
		// starts.
		assertEquals(Color.rgb(255, 0, 0), activity._togglebutton1.getObject().getCurrentTextColor());
		assertEquals("QuakeAlarm active in 7 seconds", ShadowToast.getTextOfLatestToast());
		Notification n = notification(2);
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals("QuakeAlarm ON", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Alert level 5-6", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(app().getResources().getIdentifier("sismas2", "drawable", app().getPackageName()), n.getSmallIcon().getResId());
		// No service is requested at the tap itself; the request comes during the 4 s idle below.
		assertNull(shadowOf(app()).peekNextStartedService());
		idle(4000);
		assertEquals("CAUTION Do not move QuakeAlarm ON", ShadowToast.getTextOfLatestToast());
		ServiceController<? extends Service> service = startRequested();
		assertTrue(service.get() instanceof sisma3);

		// 3 s more reaches the 7 s the toast named, so the readings below fall after the pause.
		idle(3000);
		readings(1);
		// The music stream ends at 16, capped by the stream's maximum.
		assertEquals(Math.min(16, audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC)), audio().getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(main.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(sisma3._player.getObject().isPlaying());

		// Tapping the armed toggle disarms: sisma3's stop is requested, notification 2 is
		// cancelled and the toggle's text turns dark blue again.
		activity._togglebutton1.getObject().performClick();
		assertTrue(stopped().contains(sisma3.class.getName()));
		assertNull(notification(2));
		assertEquals(Color.rgb(25, 25, 70), activity._togglebutton1.getObject().getCurrentTextColor());
	}

	@Test
	public void aLevelChangeWhileArmedRestartsTheChosenService() throws Exception {
		assertTrue(arm(a -> a._radiobutton2).get() instanceof sisma2);
		// Drains the stops requested while arming, so the next stopped() holds only those from the
		// level change.
		stopped();
		activity._radiobutton4.getObject().performClick();
		// A level change while armed asks all four level services to stop, then starts the chosen
		// one and updates the notification.
		assertTrue(stopped().containsAll(Arrays.asList(sisma1.class.getName(), sisma2.class.getName(), sisma3.class.getName(), sisma4.class.getName())));
		assertEquals(sisma4.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertEquals("Alert level 7-8", notification(2).extras.getString(Notification.EXTRA_TEXT));
		assertEquals(Color.rgb(255, 0, 0), activity._togglebutton1.getObject().getCurrentTextColor());
	}

	@Test
	public void mainShownAgainWhileAServiceRunsShowsTheToggleOn() throws Exception {
		arm(a -> a._radiobutton1);
		// A second main built while sisma1 runs must show the toggle as on.
		main again = Robolectric.buildActivity(main.class).setup().get();
		idle(100);
		assertTrue(again._togglebutton1.getChecked());
	}

	@Test
	public void readingsDuringThePauseOrUnderTheThresholdRaiseNothing() throws Exception {
		write("tar.txt", "30");
		arm(a -> a._radiobutton3);
		// About 5.1 s after arming, inside the 7 s pause, so even moves of 60 are ignored.
		idle(1100);
		readings(60);
		assertFalse(alarmRaised());
		// After 2 s more the pause is over; with the compensation of 30 from tar.txt, moves of 1
		// stay under the threshold while moves of 1.2 go over it.
		idle(2000);
		readings(1);
		assertFalse(alarmRaised());
		assertFalse(sisma3._player.getObject().isPlaying());
		readings(1.2f);
		assertTrue(alarmRaised());
	}

	@Test
	public void aServiceStartedAgainInTheSameProcessKeepsItsThreshold() throws Exception {
		write("tar.txt", "30");
		ServiceController<? extends Service> service = arm(a -> a._radiobutton3);
		// Disarm, destroy the first service and arm again in the same process; the new service
		// must still trip on 1.2, so the threshold holds on its second start.
		activity._togglebutton1.getObject().performClick();
		service.destroy();
		activity._togglebutton1.getObject().performClick();
		idle(4000);
		startRequested();
		idle(3000);
		readings(1.2f);
		assertTrue(alarmRaised());
	}

	@Test
	public void theFirstReadingAndBumpsFarApartRaiseNothing() throws Exception {
		arm(a -> a._radiobutton3);
		// the first reading after the start meets the zeros of no earlier reading
		idle(100);
		reading(0, 0, 9.81f);
		idle(3000);
		bump();
		// Two bumps 60 s apart, each a single move of 1 among still readings, must not add up to
		// an alarm.
		idle(60000);
		bump();
		assertFalse(alarmRaised());
	}
}
