// Stands in for the B4A runtime library: the activity's layout, its menu and its designer layouts.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	private final BA ba;

	public ActivityWrapper(BA ba, String eventName) {
		this.ba = ba;
		setObject(ba.vg);
	}

	public void AddMenuItem(String title, String eventName) {
		((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, null, eventName));
	}

	public void AddMenuItem2(String title, String eventName, Bitmap bitmap) {
		BitmapDrawable icon = bitmap == null ? null : new BitmapDrawable(ba.context.getResources(), bitmap);
		((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, icon, eventName));
	}

	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		LayoutBuilder.loadLayout(layoutFile, ba, getObject());
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}
}
