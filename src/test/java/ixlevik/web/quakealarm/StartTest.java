/*
 * Starts the app's main activity under Robolectric and checks its first screen. It compares the
 * clock label with DateTime.getNow formatted as HH:mm, checks the fixed texts and the checked
 * sensitivity radio button, and checks the two options menu items. It also checks the settings
 * files written with their defaults. A second test starts the activity under the Italian locale
 * and checks that the same labels show Italian texts. setUp calls newProcess before each test, and
 * tearDown restores the default locale that each test replaces.
 */
package ixlevik.web.quakealarm;

import android.view.Menu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static ixlevik.web.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Taken when the test instance is built; JUnit builds one instance per test method, so
	 * tearDown puts back the locale that was in force before that test's setDefault.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() throws Exception {
		newProcess("ixlevik.web.quakealarm");
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	@Test
	public void startShowsTheScreenAndWritesTheSettingsDefaults() throws Exception {
		// The US locale selects the English texts asserted below, and the expected clock string is
		// formatted under this default locale too.
		Locale.setDefault(Locale.US);
		main activity = launch(main.class).get();
		assertEquals(new SimpleDateFormat("HH:mm").format(new Date(anywheresoftware.b4a.keywords.DateTime.getNow())), activity._label1.getText());
		assertEquals("QuakeAlarm", activity._label2.getText());
		assertEquals("Alarm OFF", activity._settime.getText());
		assertEquals("QuakeAlarm OFF", activity._togglebutton1.getText());
		assertEquals("SENSITIVITY", activity._label3.getText());
		assertTrue(activity._radiobutton2.getChecked());
		assertTrue(activity._radiobutton4.getVisible());
		activity.openOptionsMenu();
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertEquals("Sensitivity adjust", menu.getItem(0).getTitle());
		assertEquals("Quick Guide", menu.getItem(1).getTitle());
		assertEquals("", read("alarm.txt"));
		assertEquals("7", read("orex.txt"));
		assertEquals("30", read("minex.txt"));
		assertEquals("0", read("tar.txt"));
	}

	@Test
	public void startUnderItalianShowsTheItalianTexts() throws Exception {
		Locale.setDefault(Locale.ITALY);
		main activity = launch(main.class).get();
		assertEquals("SismoSveglia", activity._label2.getText());
		assertEquals("Sveglia OFF", activity._settime.getText());
		assertEquals("SismoSveglia OFF", activity._togglebutton1.getText());
		assertEquals("SENSIBILITA'", activity._label3.getText());
	}
}
