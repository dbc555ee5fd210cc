// Stands in for the B4A runtime library: a list.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;

public class List extends AbsObjectWrapper<java.util.List<Object>> {
	public void Initialize() {
		setObject(new ArrayList<Object>());
	}

	public void AddAll(List list) {
		getObject().addAll(list.getObject());
	}

	public Object Get(int index) {
		return getObject().get(index);
	}

	public int getSize() {
		return getObject().size();
	}
}
