// Stands in for the B4A runtime library: a panel, a BALayout that holds views and designer layouts.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class PanelWrapper extends ViewWrapper<BALayout> {
	public void Initialize(BA ba, String eventName) {
		setObject(new BALayout(ba.context));
		innerInitialize(ba, eventName.toLowerCase(BA.cul));
	}

	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		LayoutBuilder.loadLayout(layoutFile, ba, getObject());
	}
}
