// Stands in for the B4A runtime library: the runtime's helper of a service module.
package anywheresoftware.b4a.objects;

import android.app.Service;

public class ServiceHelper {
	public ServiceHelper(Service service) {
	}

	public static void init() {
	}
}
