// Stands in for the B4A runtime library: the base of the wrappers, each holding one Android object.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
	private T object;

	/**
	 * Returns null when nothing was set in this stub, unlike B4A, which throws until the object is
	 * initialized.
	 */
	public T getObject() {
		return object;
	}

	@SuppressWarnings("unchecked")
	public void setObject(Object object) {
		this.object = (T) object;
	}
}
