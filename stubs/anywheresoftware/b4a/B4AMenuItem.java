// Stands in for the B4A runtime library: an options menu item and the event name of its click.
package anywheresoftware.b4a;

import android.graphics.drawable.Drawable;

public class B4AMenuItem {
	public final String title;
	public final Drawable drawable;
	public final String eventName;

	public B4AMenuItem(String title, Drawable drawable, String eventName) {
		this.title = title;
		this.drawable = drawable;
		this.eventName = eventName;
	}
}
