// Stands in for the B4A runtime library: the activity's absolute layout, each child placed at its left and top.
package anywheresoftware.b4a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BALayout extends ViewGroup {
	private static float deviceScale = 1;

	public BALayout(Context context) {
		super(context);
	}

	public static void setDeviceScale(float scale) {
		deviceScale = scale;
	}

	public static float getDeviceScale() {
		return deviceScale;
	}

	/** Where a child stands: left, top, width and height in pixels (-1 for the parent's whole size). */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int left, top;

		public LayoutParams(int left, int top, int width, int height) {
			super(width, height);
			this.left = left;
			this.top = top;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			child.measure(spec(lp.width, w), spec(lp.height, h));
		}
		setMeasuredDimension(w, h);
	}

	private static int spec(int size, int parent) {
		return size < 0 ? MeasureSpec.makeMeasureSpec(parent, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = 0, top = 0;
			if (child.getLayoutParams() instanceof LayoutParams) {
				left = ((LayoutParams) child.getLayoutParams()).left;
				top = ((LayoutParams) child.getLayoutParams()).top;
			}
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}
}
