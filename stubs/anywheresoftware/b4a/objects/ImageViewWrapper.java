// Stands in for the B4A runtime library: an image view.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
	public void setBitmap(Bitmap bitmap) {
		getObject().setImageBitmap(bitmap);
	}
}
