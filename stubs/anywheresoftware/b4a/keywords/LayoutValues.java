// Stands in for the B4A runtime library: the screen's width in pixels.
package anywheresoftware.b4a.keywords;

/**
 * Only Width here; B4A's LayoutValues also carries Height and Scale.
 */
public class LayoutValues {
	public int Width;
}
