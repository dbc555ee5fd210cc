// Stands in for the B4A runtime library: the runtime's helper of a service module.
package anywheresoftware.b4a.objects;

import android.app.Service;

public class ServiceHelper {
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
	}
}
