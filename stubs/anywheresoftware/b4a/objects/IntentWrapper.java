// Stands in for the B4A runtime library: an intent, as a service's start and PhoneEvents hand it on.
package anywheresoftware.b4a.objects;

import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
}
