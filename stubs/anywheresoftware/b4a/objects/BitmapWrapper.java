// Stands in for the B4A runtime library: a bitmap, as LoadBitmap returns it.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
}
