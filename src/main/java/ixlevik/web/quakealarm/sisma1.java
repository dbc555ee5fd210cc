/*
 * Runs a background shake detector on the accelerometer and raises an alarm after three
 * consecutive readings at or above a threshold. The Android lifecycle callbacks feed a
 * process-wide processBA, which raises service_create, service_start and service_destroy by name.
 * The static underscore methods keep all detection state in static fields. Each start command arms
 * a chain of one-second timers, pausa2 then pausa3 then pausa4, that pauses listening, resumes it
 * and re-arms detection. An alarm turns detection off and lets pausa1 re-arm it a second later.
 * The threshold is a base of 25 plus an integer offset read from tar.txt.
 */
package ixlevik.web.quakealarm;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.reflect.Method;

public class sisma1 extends Service {
	/**
	 * Set in onCreate and cleared in onDestroy; _triggeralarm dereferences it, so raising an alarm
	 * depends on a live instance.
	 */
	static sisma1 mostCurrent;
	/**
	 * Shared by every instance in the process; built on the first create and reused afterwards, so
	 * the event map and the process globals are set up once.
	 */
	public static BA processBA;
	private ServiceHelper _service;

	public static Class<?> getObject() {
		return sisma1.class;
	}

/**
 * Turns any broadcast into a start of the service, nesting the received intent as an extra so
 * handleStart can pass the original broadcast, not this wrapper, to service_start.
 */
public static class sisma1_BR extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent in = new Intent(context, sisma1.class);
		if (intent != null)
			in.putExtra("b4a_internal_intent", intent);
		context.startService(in);
	}
}

    @Override
    public void onCreate() {
        mostCurrent = this;
		// Only the first create in the process builds the BA; loadHtSubs fills htSubs, which
		// handleStart searches for service_start.
		if (processBA == null) {
			processBA = new BA(this, null, null, "ixlevik.web.quakealarm", "sisma1");
			main.initializeProcessGlobals();
			processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
		}
        // Runs on every create, even when processBA already exists, so the shared BA always points
        // at the live instance and is marked active.
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        Common.Log("** Service (sisma1) Create **");
		// Raised after processBA.service is set, so _service_create runs with the service already
		// registered.
		processBA.raiseEvent(null, "service_create");
    }

		@Override
	public void onStart(Intent intent, int startId) {
		handleStart(intent);
	}
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	handleStart(intent);
        // If the system kills the service it is not recreated until another start request arrives.
        return Service.START_NOT_STICKY;
    }
    /**
     * Both start callbacks route here. If service_start takes a parameter it gets an IntentWrapper
     * holding the nested broadcast intent when present, else the start intent, and an empty
     * wrapper when the intent is null. If there is no service_start handler, nothing is raised.
     */
    private void handleStart(Intent intent) {
    	Common.Log("** Service (sisma1) Start **");
    	Method m = processBA.htSubs.get("service_start");
    	if (m != null) {
    		if (m.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
    				else
    					iw.setObject(intent);
    			}
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else
    			processBA.raiseEvent(null, "service_start");
    	}
    }

    @Override
	public IBinder onBind(Intent intent) {
		// Binding is refused; the service can only be started.
		return null;
	}

	@Override
	public void onDestroy() {
        Common.Log("** Service (sisma1) Destroy **");
        // The destroy event is raised before processBA.service and mostCurrent are cleared, so its
        // handler still runs against a registered service.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Axis values from the last reading taken while detection was active; they are not updated while
 * it is off.
 */
public static float _lastx = 0f;
public static float _lasty = 0f;
public static float _lastz = 0f;
/**
 * Time of the last counted reading, or of the last restart of listening, in the units of
 * DateTime.getNow.
 */
public static long _lastupdate = 0L;
public static long _timediff = 0L;
/**
 * Gate for the accelerometer handler; while false, readings are dropped without touching any
 * state.
 */
public static boolean _activated = false;
public static double _shakethreshold = 0;
public static anywheresoftware.b4a.phone.Phone.PhoneAccelerometer _accelorometer = null;
/**
 * Length of the current run of readings at or above the threshold.
 */
public static int _shakecount = 0;
public static anywheresoftware.b4a.objects.Timer _pausa1 = null;
public static anywheresoftware.b4a.objects.Timer _pausa2 = null;
public static anywheresoftware.b4a.objects.Timer _pausa3 = null;
public static anywheresoftware.b4a.objects.Timer _pausa4 = null;
public static anywheresoftware.b4a.phone.Phone _phone = null;
public ixlevik.web.quakealarm.main _main = null;
public ixlevik.web.quakealarm.alarmservice _alarmservice = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _player = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
public ixlevik.web.quakealarm.sisma2 _sisma2 = null;
public ixlevik.web.quakealarm.sisma3 _sisma3 = null;
public ixlevik.web.quakealarm.sisma4 _sisma4 = null;
/**
 * Whole-number offset added to the threshold on create and removed on destroy.
 */
public static int _comp = 0;
/**
 * Example with threshold 25: x +0.5, y -0.2, z +0.1 over 100 ms gives 0.4 / 100 * 10000 = 40,
 * which counts. Opposite changes on different axes cancel. A reading under the threshold resets the
 * counter, so the three readings must follow one another.
 */
public static String  _accelorometer_accelerometerchanged(float _x,float _y,float _z) throws Exception{
if (_activated==anywheresoftware.b4a.keywords.Common.True) { 
// A zero time difference makes a nonzero change divide to infinity, which counts, and a zero
// change gives NaN, which fails the test and resets the run.
_timediff = anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lastupdate;
 // change of the summed axes per elapsed time, scaled
double _speed = anywheresoftware.b4a.keywords.Common.Abs(_x-_lastx+_y-_lasty+_z-_lastz)/(double)_timediff*10000;
if (_speed>=_shakethreshold) { 
_shakecount = (int) (_shakecount+1);
 }else {
_shakecount = (int) (0);
 };
 // three readings over the threshold raise the alarm
if (_shakecount>=3) { 
_triggeralarm();
 };
// Stored even after an alarm, so the next measurement starts from this reading.
_lastupdate = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_lastx = _x;
_lasty = _y;
_lastz = _z;
 };
return "";
}
/**
 * Re-arms detection one second after _triggeralarm enabled this timer, then disables itself so it
 * fires once.
 */
public static String  _pausa1_tick() throws Exception{
_activated = anywheresoftware.b4a.keywords.Common.True;
_pausa1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Armed by service_start: one second after a start it turns detection off, stops listening, cuts
 * off any playing sound and hands over to pausa3.
 */
public static String  _pausa2_tick() throws Exception{
_activated = anywheresoftware.b4a.keywords.Common.False;
_accelorometer.StopListening(processBA);
_player.Stop();
_pausa2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausa3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Resumes listening while _activated stays false. Resetting _lastupdate here means the first
 * counted reading after pausa4 is measured over about a second, not over the whole pause.
 */
public static String  _pausa3_tick() throws Exception{
_accelorometer.StartListening(processBA,"Accelorometer");
_lastupdate = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_pausa4.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pausa3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Last link of the chain: silences the player again and re-arms detection about three seconds
 * after the start command.
 */
public static String  _pausa4_tick() throws Exception{
_player.Stop();
_pausa4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_activated = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Called only from _triggeralarm in this file.
 */
public static String  _playalarm() throws Exception{
_player.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"sound.wav");
_player.Play();
return "";
}
/**
 * Base values. With 25 here and an offset of 10 in tar.txt, _service_create raises the threshold
 * to 35.
 */
public static String  _process_globals() throws Exception{
_lastx = 0f;
_lasty = 0f;
_lastz = 0f;
_lastupdate = 0L;
_timediff = 0L;
_activated = false;
_activated = anywheresoftware.b4a.keywords.Common.False;
_shakethreshold = 0;
_shakethreshold = 25;
_accelorometer = new anywheresoftware.b4a.phone.Phone.PhoneAccelerometer();
_shakecount = 0;
_shakecount = (int) (0);
_pausa1 = new anywheresoftware.b4a.objects.Timer();
_pausa2 = new anywheresoftware.b4a.objects.Timer();
_pausa3 = new anywheresoftware.b4a.objects.Timer();
_pausa4 = new anywheresoftware.b4a.objects.Timer();
_phone = new anywheresoftware.b4a.phone.Phone();
_player = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_comp = 0;
return "";
}
public static String  _service_create() throws Exception{
 // the threshold offset is stored as text in tar.txt
_comp = (int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tar.txt")));
_shakethreshold = _shakethreshold+_comp;
// The partial wake lock keeps the CPU running with the screen off; _service_destroy releases it.
_wakestate.PartialLock(processBA);
// All four timers tick at 1000 ms and start disabled. service_start and _triggeralarm enable them.
_pausa1.Initialize(processBA,"pausa1",(long) (1000));
_pausa2.Initialize(processBA,"pausa2",(long) (1000));
_pausa3.Initialize(processBA,"pausa3",(long) (1000));
_pausa4.Initialize(processBA,"pausa4",(long) (1000));
// Detection is live as soon as the service is created, before any start command.
_activated = anywheresoftware.b4a.keywords.Common.True;
_accelorometer.StartListening(processBA,"Accelorometer");
_lastupdate = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_player.Initialize();
return "";
}
public static String  _service_destroy() throws Exception{
_accelorometer.StopListening(processBA);
_player.Stop();
_wakestate.ReleasePartialLock();
// takes off the offset that _service_create added, so a later create starts from the base again
_shakethreshold = _shakethreshold-_comp;
return "";
}
/**
 * The start intent is ignored. Each start restarts the chain at pausa2 and cancels a pending
 * pausa1, so after an alarm detection is re-armed by pausa4 instead.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
_pausa1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausa2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pausa3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausa4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _triggeralarm() throws Exception{
// Turning detection off and clearing the run first stops later readings from triggering again
// while the alarm starts.
_activated = anywheresoftware.b4a.keywords.Common.False;
_shakecount = (int) (0);
_phone.SetVolume(_phone.STREAM_MUSIC,(int) (16),anywheresoftware.b4a.keywords.Common.False);
_wakestate.ReleaseKeepAlive();
_wakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
_wakestate.ReleaseKeepAlive();
// Brings up the main activity before the sound plays.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
_playalarm();
// Detection stays off until pausa1 fires a second later.
_pausa1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_activated = anywheresoftware.b4a.keywords.Common.False;
return "";
}
}
