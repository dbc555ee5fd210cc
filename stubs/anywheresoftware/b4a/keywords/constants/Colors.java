// Stands in for the B4A runtime library: colours as ARGB ints.
package anywheresoftware.b4a.keywords.constants;

/**
 * Only three colours here; B4A's Colors also has Black, White, Blue and more.
 */
public class Colors {
	public static final int Transparent = 0;
	public static final int Green = 0xFF00FF00;
	public static final int Red = 0xFFFF0000;

	public static int RGB(int r, int g, int b) {
		return android.graphics.Color.rgb(r, g, b);
	}
}
