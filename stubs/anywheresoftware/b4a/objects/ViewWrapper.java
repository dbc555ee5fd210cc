// Stands in for the B4A runtime library: a view, its place in a BALayout, and its click events raised by name.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	/** Raises <eventName>_click and <eventName>_longclick on the module of ba. */
	public void innerInitialize(final BA ba, final String eventName) {
		// Sets both listeners always, unlike B4A, which sets each only when the module has a sub
		// for that event, so here every view turns clickable and consumes long presses.
		getObject().setOnClickListener(v -> ba.raiseEvent(getObject(), eventName + "_click"));
		getObject().setOnLongClickListener(v -> {
			ba.raiseEvent(getObject(), eventName + "_longclick");
			return true;
		});
	}

	private BALayout.LayoutParams place() {
		return (BALayout.LayoutParams) getObject().getLayoutParams();
	}

	public int getLeft() {
		return place().left;
	}

	public void setLeft(int left) {
		place().left = left;
		getObject().requestLayout();
	}

	public int getWidth() {
		return getObject().getLayoutParams().width;
	}

	public int getHeight() {
		return getObject().getLayoutParams().height;
	}

	public void setHeight(int height) {
		getObject().getLayoutParams().height = height;
		getObject().requestLayout();
	}

	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void SetBackgroundImage(Bitmap bitmap) {
		getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
	}

	public void RemoveView() {
		if (getObject().getParent() instanceof ViewGroup)
			((ViewGroup) getObject().getParent()).removeView(getObject());
	}
}
