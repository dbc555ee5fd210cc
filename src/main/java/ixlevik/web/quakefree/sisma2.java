/*
 * Runs an Android service that watches the accelerometer and raises an alarm after three
 * consecutive large movements. The lifecycle methods at the top pass Android callbacks to
 * processBA, which calls the underscore-prefixed subs below by event name. _service_create takes a
 * partial wake lock and starts listening, and each start command runs a chain of one-second
 * timers. Readings arrive in _accelorometer_accelerometerchanged, and the static field _active
 * decides whether they count. _triggeralarm raises the volume, starts the main activity and plays
 * a sound, and a timer re-arms detection one second later.
 */
package ixlevik.web.quakefree;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.reflect.Method;

public class sisma2 extends Service{

	/**
	 * Turns any broadcast into a start of this service. It nests the received intent as an extra
	 * so handleStart can pass the broadcast on to service_start.
	 */
	public static class sisma2_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Intent in = new Intent(context, sisma2.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; _triggeralarm goes through it to reach the main
     * activity.
     */
    static sisma2 mostCurrent;
	/**
	 * Created on the first onCreate in a process and kept after onDestroy, so a recreated service
	 * reuses the same sub table and static state.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    
    public static Class<?> getObject() {
		return sisma2.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        // The null check means process globals and the reflective sub table load once per process,
        // even if the service is destroyed and created again.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "ixlevik.web.quakefree", "sisma2");
           	main.initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
		    ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        Common.Log("** Service (sisma2) Create **");
        // Raised last, after processBA.service is set and the activity is marked not paused, so
        // _service_create runs with the service registered.
        processBA.raiseEvent(null, "service_create");
	}
    @Override
    public void onStart(Intent intent, int startId) {
        handleStart(intent);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	handleStart(intent);
        // Not sticky: if the system kills the process, the service stays stopped until something
        // starts it again.
        return Service.START_NOT_STICKY;
    }
    private void handleStart(Intent intent) {
    	Common.Log("** Service (sisma2) Start **");
    	 // htSubs holds the subs loaded in onCreate, keyed by event name; if there is no
    	 // service_start sub, a start does nothing beyond the log.
    	 Method m = processBA.htSubs.get("service_start");
        if (m == null)
            return;
        // _service_start here takes an IntentWrapper, so this branch runs; a null intent leaves
        // the wrapper empty.
        if (m.getParameterTypes().length > 0) {
            anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
            if (intent != null) {
            	// An intent sent by sisma2_BR carries the broadcast under this key, so the sub
            	// sees the broadcast rather than the forwarding intent.
            	if (intent.hasExtra("b4a_internal_intent"))
            		iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
            	else
            		iw.setObject(intent);
            }
            processBA.raiseEvent(null, "service_start",new Object[] {iw});
        }
        else {
        	processBA.raiseEvent(null, "service_start");
        }
    }
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
        Common.Log("** Service (sisma2) Destroy **");
		// Raised before service is cleared, so _service_destroy can still stop the sensor and
		// release the wake lock through processBA.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

/**
 * Previous accepted reading, compared with each new one to measure change.
 */
public static float _lastx = 0f;
public static float _lasty = 0f;
public static float _lastz = 0f;
/**
 * Time in milliseconds of the previous accepted reading or of the last restart of listening.
 */
public static long _lasttime = 0L;
public static long _elapsed = 0L;
/**
 * While false, readings are dropped and the stored last values stay frozen.
 */
public static boolean _active = false;
public static double _threshold = 0;
public static anywheresoftware.b4a.phone.Phone.PhoneAccelerometer _accelerometer = null;
/**
 * Number of consecutive readings whose change score reached _threshold.
 */
public static int _shakecount = 0;
/**
 * Each of the four timers is switched on by another step and switches itself off when it ticks.
 */
public static anywheresoftware.b4a.objects.Timer _pausatimer1 = null;
public static anywheresoftware.b4a.objects.Timer _pausatimer2 = null;
public static anywheresoftware.b4a.objects.Timer _pausatimer3 = null;
public static anywheresoftware.b4a.objects.Timer _pausatimer4 = null;
public static anywheresoftware.b4a.phone.Phone _phone = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _player = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public main _main = null;
public alarmservice _alarmservice = null;
public sisma3 _sisma3 = null;
public sisma4 _sisma4 = null;


/**
 * Receives each reading through the "Accelorometer" event prefix passed to StartListening.
 */
public static String  _accelorometer_accelerometerchanged(float _x,float _y,float _z) throws Exception{
if (_active==anywheresoftware.b4a.keywords.Common.True) { 
_elapsed = anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lasttime;
 // a reading counts as a shake when the summed change, scaled by the elapsed time, reaches the threshold
if (anywheresoftware.b4a.keywords.Common.Abs(_x-_lastx+_y-_lasty+_z-_lastz)/(double)_elapsed*10000.0>=_threshold) { 
_shakecount = (int) (_shakecount+1);
 }else {
_shakecount = (int) (0);
 };
// A reading under the threshold resets the shakes, as _triggeralarm does, so the three must be
// consecutive.
if (_shakecount>=3) { 
// _triggeralarm clears _active, so later readings are dropped until pausa1 ticks.
_triggeralarm();
 };
// Updated even after an alarm, so the first interval after re-arming is measured from the alarm
// reading.
_lasttime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_lastx = _x;
_lasty = _y;
_lastz = _z;
 };
return "";
}
/**
 * One second after an alarm, turns detection back on and stops its own timer, so it fires once.
 */
public static String  _pausa1_tick() throws Exception{
_active = anywheresoftware.b4a.keywords.Common.True;
_pausatimer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * First step of the start chain: stops listening and any sound, then hands over to timer 3.
 */
public static String  _pausa2_tick() throws Exception{
_active = anywheresoftware.b4a.keywords.Common.False;
_accelerometer.StopListening(processBA);
_player.Stop();
_pausatimer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausatimer3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _pausa3_tick() throws Exception{
_accelerometer.StartListening(processBA,"Accelorometer");
// Resets the timestamp so the next interval does not include the paused second; _active stays
// false until timer 4 ticks.
_lasttime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_pausatimer4.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pausatimer3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Last step of the chain: silences the player and turns detection back on.
 */
public static String  _pausa4_tick() throws Exception{
_player.Stop();
_pausatimer4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_active = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public static String  _playsound() throws Exception{
// Reloads the asset on every alarm before playing it.
_player.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"sound.wav");
_player.Play();
return "";
}
/**
 * Resets all shared fields and builds the sensor, timer, phone, player and wake-state objects the
 * other subs use; in each doubled assignment the second one wins.
 */
public static String  _process_globals() throws Exception{
_lastx = 0f;
_lasty = 0f;
_lastz = 0f;
_lasttime = 0L;
_elapsed = 0L;
_active = false;
_active = anywheresoftware.b4a.keywords.Common.False;
_threshold = 0;
_threshold = 40.0;
_accelerometer = new anywheresoftware.b4a.phone.Phone.PhoneAccelerometer();
_shakecount = 0;
_shakecount = (int) (0);
_pausatimer1 = new anywheresoftware.b4a.objects.Timer();
_pausatimer2 = new anywheresoftware.b4a.objects.Timer();
_pausatimer3 = new anywheresoftware.b4a.objects.Timer();
_pausatimer4 = new anywheresoftware.b4a.objects.Timer();
_phone = new anywheresoftware.b4a.phone.Phone();
_player = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
return "";
}
public static String  _service_create() throws Exception{
// The partial wake lock keeps the CPU running so readings keep arriving with the screen off.
_wakestate.PartialLock(processBA);
// Each timer ticks every 1000 ms and raises its pausaN_tick sub.
_pausatimer1.Initialize(processBA,"pausa1",(long) (1000));
_pausatimer2.Initialize(processBA,"pausa2",(long) (1000));
_pausatimer3.Initialize(processBA,"pausa3",(long) (1000));
_pausatimer4.Initialize(processBA,"pausa4",(long) (1000));
_active = anywheresoftware.b4a.keywords.Common.True;
_accelerometer.StartListening(processBA,"Accelorometer");
_lasttime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_player.Initialize();
return "";
}
public static String  _service_destroy() throws Exception{
_accelerometer.StopListening(processBA);
_player.Stop();
_wakestate.ReleasePartialLock();
return "";
}
/**
 * Cancels any pending re-arm from timer 1 and restarts the chain at timer 2, so after a start
 * detection comes back only through pausa4.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
_pausatimer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausatimer2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pausatimer3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausatimer4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _triggeralarm() throws Exception{
_active = anywheresoftware.b4a.keywords.Common.False;
// Clearing the count means the next alarm needs three new shakes.
_shakecount = (int) (0);
// Sets the music stream to level 16 without showing the volume UI.
_phone.SetVolume(_phone.STREAM_MUSIC,16,anywheresoftware.b4a.keywords.Common.False);
// Drops any keep-alive already held, takes one with the flag set to true, and then releases it
// straight away.
_wakestate.ReleaseKeepAlive();
_wakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
_wakestate.ReleaseKeepAlive();
// Opens the main activity through the service instance stored in onCreate.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
_playsound();
// Detection resumes when this timer ticks one second later.
_pausatimer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_active = anywheresoftware.b4a.keywords.Common.False;
return "";
}
}
