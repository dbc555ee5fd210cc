// Stands in for the B4A runtime library: loads a designer layout (an Android XML layout whose views carry their designer names as tags).
package anywheresoftware.b4a.keywords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.util.HashMap;

public class LayoutBuilder {
	/**
	 * Adds the layout's views to the parent, hands each view to the module's field _<name> where one exists,
	 * raises its events under its name, then runs the layout's designer script where one exists.
	 */
	public static void loadLayout(String name, BA ba, BALayout parent) throws Exception {
		// Reads the layout from Android XML resources, unlike B4A, which loads its designer .bal
		// files from the app's assets.
		int id = ba.context.getResources().getIdentifier(name.toLowerCase(BA.cul), "layout", ba.context.getPackageName());
		View root = LayoutInflater.from(ba.context).inflate(id, parent, false);
		parent.addView(root, new BALayout.LayoutParams(0, 0, -1, -1));
		HashMap<String, ViewWrapper<?>> views = new HashMap<String, ViewWrapper<?>>();
		bind(root, ba, views);
		Class<?> script;
		try {
			script = Class.forName(ba.packageName + ".designerscripts.LS_" + name);
		} catch (ClassNotFoundException e) {
			return;
		}
		script.getMethod("LS_general", HashMap.class, int.class, int.class, float.class)
				.invoke(null, views, parent.getWidth(), parent.getHeight(), BALayout.getDeviceScale());
	}

	@SuppressWarnings("unchecked")
	private static void bind(View view, BA ba, HashMap<String, ViewWrapper<?>> views) throws Exception {
		if (view.getTag() instanceof String) {
			String name = ((String) view.getTag()).toLowerCase(BA.cul);
			ViewWrapper<View> wrapper;
			Field field = null;
			try {
				field = ba.activity.getClass().getField("_" + name);
				wrapper = (ViewWrapper<View>) field.getType().getDeclaredConstructor().newInstance();
			} catch (NoSuchFieldException e) {
				wrapper = new ViewWrapper<View>();
			}
			wrapper.setObject(view);
			wrapper.innerInitialize(ba, name);
			if (field != null)
				field.set(ba.activity, wrapper);
			views.put(name, wrapper);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				bind(((ViewGroup) view).getChildAt(i), ba, views);
		}
	}
}
