// The start of an app: runs its main activity in Robolectric as the phone's launcher does, lets its clock run,
// prints what the screen shows and writes a PNG of the screen under target/ (-Dlocale=it_IT: under that locale).
package ixlevik.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs one app from its launch intent through six seconds of its clock, then reports the visible
 * texts by tag, the option-menu titles, each saved file's contents and a PNG of the decor view.
 * NATIVE graphics mode lets root.draw render real pixels into the bitmap. The test has no
 * assertions: it fails only when the start or the reporting throws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// The property must be language_COUNTRY, such as it_IT; a value without an underscore
		// throws ArrayIndexOutOfBoundsException.
		if (System.getProperty("locale") != null)
			java.util.Locale.setDefault(new java.util.Locale(System.getProperty("locale").split("_")[0], System.getProperty("locale").split("_")[1]));
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity;
		try {
			activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			// Six seconds on the main looper let start-up timers and delayed posts run before the
			// screen is read.
			ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
		} catch (RuntimeException e) {
			// Walks to the innermost cause and prints it with the package name, then rethrows so
			// the test still fails.
			Throwable cause = e;
			while (cause.getCause() != null)
				cause = cause.getCause();
			System.out.println(app.getPackageName() + " stopped at start: " + cause);
			throw e;
		}
		System.out.println("== " + app.getPackageName() + ": the screen ==");
		print(activity.getWindow().getDecorView());
		// Opening the menu lets the shadow hold the options menu; it stays null for an app without
		// one, which the loop's condition allows.
		activity.openOptionsMenu();
		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int i = 0; menu != null && i < menu.size(); i++)
			System.out.println("menu: " + menu.getItem(i).getTitle());
		System.out.println("== files ==");
		// Prints every file in the app's files directory in full, decoded in the platform charset.
		for (File f : app.getFilesDir().listFiles())
			System.out.println(f.getName() + ": \"" + new String(java.nio.file.Files.readAllBytes(f.toPath())) + "\"");
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a width or height of zero makes
		// createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The path is relative to the working directory, so target/ must exist there.
		File png = new File("target/" + app.getPackageName() + "-main.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}

	private static void print(View view) {
		// An invisible or gone view hides its whole subtree, so the walk stops there; empty texts
		// are skipped.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(view.getTag() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
