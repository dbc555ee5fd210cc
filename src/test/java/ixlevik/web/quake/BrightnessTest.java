/*
 * Checks that VBGet reads the system SCREEN_BRIGHTNESS setting and returns 999 when the stored
 * value is not a number.
 */
package ixlevik.web.quake;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import anywheresoftware.b4a.BA;
import vb.connect.VBBright.VBBright;

import static ixlevik.web.Host.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BrightnessTest {
	@Test
	public void vbGetReadsTheScreenBrightnessOr999() throws Exception {
		newProcess("ixlevik.web.quake");
		// A runtime object for the main module is built first, with the test application as its
		// context.
		new BA(app(), null, null, "ixlevik.web.quake", "main");
		Settings.System.putString(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, "none");
		assertEquals(999, new VBBright().VBGet());
		Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
		assertEquals(120, new VBBright().VBGet());
	}
}
