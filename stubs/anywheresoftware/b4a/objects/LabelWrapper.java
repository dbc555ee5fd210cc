// Stands in for the B4A runtime library: a label.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

public class LabelWrapper extends TextViewWrapper<TextView> {
}
