// Stands in for the B4A runtime library (the Reflection library): calls methods by name on Target or on a class.
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;

public class Reflection {
	public Object Target;

	public Object GetActivity(BA ba) {
		return ba.shownActivity();
	}

	public Object RunMethod(String method) throws Exception {
		return Target.getClass().getMethod(method).invoke(Target);
	}

	/** Calls a method of one argument, given as text with its type ("java.lang.int" for an int). */
	public Object RunMethod2(String method, String arg, String type) throws Exception {
		// Only "java.lang.int" maps to a primitive here; the Reflection library also takes names
		// such as "java.lang.boolean", which make Class.forName fail in this stub.
		Class<?> cls = type.equals("java.lang.int") ? int.class : Class.forName(type);
		Object value = cls == int.class ? (Object) Integer.valueOf(arg) : arg;
		return Target.getClass().getMethod(method, cls).invoke(Target, value);
	}

	public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
		Class<?>[] classes = new Class<?>[types.length];
		for (int i = 0; i < types.length; i++)
			classes[i] = Class.forName(types[i]);
		Method m = Class.forName(className).getMethod(method, classes);
		return m.invoke(null, args);
	}
}
