// Stands in for the B4A runtime library: the key codes that the modules test.
package anywheresoftware.b4a.keywords.constants;

/**
 * Only KEYCODE_BACK here; B4A's KeyCodes holds the other Android key codes too.
 */
public class KeyCodes {
	public static final int KEYCODE_BACK = android.view.KeyEvent.KEYCODE_BACK;
}
