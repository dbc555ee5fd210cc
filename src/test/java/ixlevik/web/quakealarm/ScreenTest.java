/*
 * Checks main's options menu, clock label and contact icon in quakealarm. menu opens the options
 * menu and performs each item whose title matches, and answer queues the dialog reply before the
 * menu call that opens the modal dialog. setUp starts each test under the US locale in a fresh
 * process, and tearDown puts back the locale the instance found when it was built.
 */
package ixlevik.web.quakealarm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Menu;
import android.widget.EditText;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import anywheresoftware.b4a.keywords.DateTime;

import static ixlevik.web.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
	/**
	 * Captured at construction, before setUp changes it, so tearDown can restore it for later
	 * tests in the JVM.
	 */
	private final Locale locale = Locale.getDefault();
	private main activity;

	@Before
	public void setUp() throws Exception {
		Locale.setDefault(Locale.US);
		newProcess("ixlevik.web.quakealarm");
		activity = launch(main.class).get();
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	/** Chooses the options menu's item of that title. */
	private void menu(String title) {
		activity.openOptionsMenu();
		Menu menu = shadowOf(activity).getOptionsMenu();
		// Each matching item is performed; a title with no match does nothing, so a wrong title
		// shows up only in later asserts.
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().toString().equals(title))
				((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
	}

	@Test
	public void sensitivityAdjustSavesTheCompensationThatTheServicesUse() throws Exception {
		answer(dialog -> {
			assertEquals("Positive numbers lower sensitivity", shadowOf(dialog).getMessage());
			EditText number = find(dialog.getWindow().getDecorView(), EditText.class);
			// The typed -0.05 is stored in tar.txt as -5, a factor of 100.
			assertEquals("+0.00", number.getText().toString());
			number.setText("-0.05");
			click(dialog, DialogInterface.BUTTON_POSITIVE);
		});
		menu("Sensitivity adjust");
		assertEquals("-5", read("tar.txt"));
		assertEquals("The compensation value is -5", ShadowToast.getTextOfLatestToast());
		// Arming at the default level starts sisma2, whose threshold becomes 40 + (-5) = 35.
		activity._togglebutton1.getObject().performClick();
		idle(4000);
		startRequested();
		assertEquals(40 - 5, sisma2._shakethreshold, 0);
	}

	@Test
	public void quickGuideShowsTheHelpText() {
		// The answer taps OK on the guide while it is shown, so after menu returns it is closed
		// and only its title and message are checked.
		answer(dialog -> click(dialog, DialogInterface.BUTTON_POSITIVE));
		menu("Quick Guide");
		AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Quick Guide", shadowOf(guide).getTitle());
		assertTrue(shadowOf(guide).getMessage().toString().startsWith("The use of the application is intentionally simple"));
		assertFalse(guide.isShowing());
	}

	@Test
	public void tappingTheClockDimsThenRestoresTheScreen() {
		// First tap: brightness 0.07, green digits, the other controls hidden and a wake lock
		// held.
		activity._label1.getObject().performClick();
		assertEquals(0.07f, activity.getWindow().getAttributes().screenBrightness, 0.001);
		assertEquals(Color.rgb(0, 255, 0), activity._label1.getObject().getCurrentTextColor());
		assertFalse(activity._imageview1.getVisible() || activity._imageview3.getVisible() || activity._radiobutton1.getVisible()
				|| activity._radiobutton4.getVisible() || activity._label2.getVisible() || activity._label3.getVisible());
		assertEquals("Night Mode ' ALWAYS ON ' is essential to connect the charger", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// A second tap undoes each change and releases the lock.
		activity._label1.getObject().performClick();
		assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001);
		assertEquals(Color.rgb(135, 206, 250), activity._label1.getObject().getCurrentTextColor());
		assertTrue(activity._imageview1.getVisible() && activity._imageview3.getVisible() && activity._radiobutton1.getVisible()
				&& activity._radiobutton4.getVisible() && activity._label2.getVisible() && activity._label3.getVisible());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void theContactIconShowsTheAddress() {
		// The toast carries the contact address string.
		activity._imageview3.getObject().performClick();
		assertEquals("contact@mail.example", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theClockFollowsTheTimeInItsFont() {
		// A placeholder makes sure the text seen after 5 s comes from the clock's own update.
		activity._label1.setText("--:--");
		idle(5000);
		assertEquals(DateTime.Time(DateTime.getNow()), activity._label1.getText());
		// The label uses the very Typeface object held in main._digit.
		assertSame(main._digit.getObject(), activity._label1.getObject().getTypeface());
	}

	@Test
	public void underItalianTheMenuAndDialogsAreItalian() throws Exception {
		Locale.setDefault(Locale.ITALY);
		// The main built in setUp started under US, so a fresh process and a new main are built
		// under Italian.
		newProcess("ixlevik.web.quakealarm");
		activity = launch(main.class).get();
		answer(dialog -> {
			assertEquals("inserendo numeri positivi si abbassa la sensibilità", shadowOf(dialog).getMessage());
			click(dialog, DialogInterface.BUTTON_POSITIVE);
		});
		menu("Comp.Sensibilità");
		assertEquals("Il valore di compensazione è 0", ShadowToast.getTextOfLatestToast());
		// The guide is closed by its queued answer, and its title is read from the last dialog
		// shown.
		answer(dialog -> click(dialog, DialogInterface.BUTTON_POSITIVE));
		menu("Guida Rapida");
		assertEquals("Guida Rapida", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
	}
}
