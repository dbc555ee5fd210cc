/*
 * Runs a background service that watches the accelerometer for sudden movement and raises an
 * alarm. The runtime routes lifecycle, sensor and timer events to the underscore handlers by name.
 * Samples feed a consecutive-hit counter held in static fields, and three hits bring the main
 * activity forward and play a sound. Four one-second, one-shot timers then switch monitoring and
 * listening off and back on in steps.
 */
package ixlevik.web.quakefree;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class sisma4 extends  android.app.Service{
	/**
	 * Wraps whatever intent arrived as an extra before starting the service, so handleStart can
	 * pass the original intent, not the wrapper, to the start handler.
	 */
	public static class sisma4_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, sisma4.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    static sisma4 mostCurrent;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return sisma4.class;
	}
	public static BA processBA;
    @Override
	public void onCreate() {
        mostCurrent = this;
        // Process-wide setup runs only on the first creation in this process; later re-creations
        // reuse processBA and the static state already there.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "ixlevik.web.quakefree", "sisma4");
		    main.initializeProcessGlobals();
		    processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
		processBA.setActivityPaused(false);
        anywheresoftware.b4a.keywords.Common.Log("** Service (sisma4) Create **");
		processBA.raiseEvent(null, "service_create");
    }
        @Override
	public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
    }   
    @Override
	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
		handleStart(intent);
		return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	anywheresoftware.b4a.keywords.Common.Log("** Service (sisma4) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
	    if (startEvent != null) {
	    	// The handler may be declared with or without an intent parameter, and a wrapper is
	    	// built only in the first case; a null intent leaves it uninitialized.
	    	if (startEvent.getParameterTypes().length > 0) {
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
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
	@Override 
	public void onDestroy() {
        anywheresoftware.b4a.keywords.Common.Log("** Service (sisma4) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public ixlevik.web.quakefree.main _main = null;
public ixlevik.web.quakefree.alarmservice _alarmservice = null;
public ixlevik.web.quakefree.sisma2 _sisma2 = null;
public ixlevik.web.quakefree.sisma3 _sisma3 = null;
public static float _lastx = 0f;
public static float _lasty = 0f;
public static float _lastz = 0f;
public static long _lastsampletime = 0L;
public static long _elapsedtime = 0L;
public static boolean _monitoring = false;
/**
 * Compared against the scaled rate computed in the accelerometer handler; _process_globals sets it
 * to 120.
 */
public static double _shakethreshold = 0;
public static anywheresoftware.b4a.phone.Phone.PhoneAccelerometer _accelerometer = null;
public static int _shakecount = 0;
public static anywheresoftware.b4a.objects.Timer _pausatimer1 = null;
public static anywheresoftware.b4a.objects.Timer _pausatimer2 = null;
public static anywheresoftware.b4a.objects.Timer _pausatimer3 = null;
public static anywheresoftware.b4a.objects.Timer _pausatimer4 = null;
public static anywheresoftware.b4a.phone.Phone _phone = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _soundplayer = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
public static String  _accelorometer_accelerometerchanged(float _x,float _y,float _z) throws Exception{
if (_monitoring) { 
// Milliseconds since the previous monitored sample. While monitoring is off no sample updates this
// timestamp, so the first sample afterwards spans the whole pause and gives a smaller delta.
_elapsedtime = anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lastsampletime;
// rate of change of the summed axes since the previous sample
double _delta = anywheresoftware.b4a.keywords.Common.Abs(_x-_lastx+_y-_lasty+_z-_lastz)/(double)_elapsedtime*10000;
// Example: axis changes summing to 3 over 200 ms give 3 / 200 * 10000 = 150, which is at least 120
// and counts. With zero elapsed time, a nonzero change gives infinity and counts, while no change
// gives NaN, which fails the test and resets.
if (_delta>=_shakethreshold) { 
_shakecount = (int) (_shakecount+1);
 }else {
_shakecount = (int) (0);
 }
// A sample under the threshold resets the count, as _triggeralarm does, so only three consecutive
// samples at or above the threshold trigger.
if (_shakecount>=3) { 
// Called before the timestamp and axis values below are stored, so they still take this sample
// even though monitoring is now off.
_triggeralarm();
 }
_lastsampletime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_lastx = _x;
_lasty = _y;
_lastz = _z;
 };
return "";
}
public static String  _pausa1_tick() throws Exception{
// Armed by _triggeralarm; resumes monitoring one second after the alarm and switches itself off.
_monitoring = anywheresoftware.b4a.keywords.Common.True;
_pausatimer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _pausa2_tick() throws Exception{
// First step of the pause begun by _service_start: stops processing and listening, then hands over
// to timer 3.
_monitoring = anywheresoftware.b4a.keywords.Common.False;
_accelerometer.StopListening(processBA);
_soundplayer.Stop();
_pausatimer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausatimer3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _pausa3_tick() throws Exception{
_accelerometer.StartListening(processBA,"Accelorometer");
// Resets the timestamp so the first interval after listening resumes is not measured across the
// stopped period; the last axis values are kept.
_lastsampletime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_pausatimer4.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pausatimer3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _pausa4_tick() throws Exception{
// Final step: monitoring resumes about three seconds after the start command, one 1000 ms interval
// per step.
_soundplayer.Stop();
_pausatimer4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_monitoring = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public static String  _playsound() throws Exception{
_soundplayer.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"sound.wav");
_soundplayer.Play();
return "";
}
public static String  _process_globals() throws Exception{
_lastx = 0f;
_lasty = 0f;
_lastz = 0f;
_lastsampletime = 0L;
_elapsedtime = 0L;
_monitoring = anywheresoftware.b4a.keywords.Common.False;
_monitoring = anywheresoftware.b4a.keywords.Common.False;
_shakethreshold = 0;
_shakethreshold = 120;
_accelerometer = new anywheresoftware.b4a.phone.Phone.PhoneAccelerometer();
_shakecount = (int) (0);
_shakecount = (int) (0);
// Timers get their event names and intervals only in _service_create, which must run before any
// setEnabled call.
_pausatimer1 = new anywheresoftware.b4a.objects.Timer();
_pausatimer2 = new anywheresoftware.b4a.objects.Timer();
_pausatimer3 = new anywheresoftware.b4a.objects.Timer();
_pausatimer4 = new anywheresoftware.b4a.objects.Timer();
_phone = new anywheresoftware.b4a.phone.Phone();
_soundplayer = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
return "";
}
public static String  _service_create() throws Exception{
_wakestate.PartialLock(processBA);
_pausatimer1.Initialize(processBA,"pausa1",(long) (1000));
_pausatimer2.Initialize(processBA,"pausa2",(long) (1000));
_pausatimer3.Initialize(processBA,"pausa3",(long) (1000));
_pausatimer4.Initialize(processBA,"pausa4",(long) (1000));
_monitoring = anywheresoftware.b4a.keywords.Common.True;
_accelerometer.StartListening(processBA,"Accelorometer");
_lastsampletime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_soundplayer.Initialize();
return "";
}
public static String  _service_destroy() throws Exception{
_accelerometer.StopListening(processBA);
_soundplayer.Stop();
_wakestate.ReleasePartialLock();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Each start command restarts the pause sequence at step two and cancels any pending resume from
// timer 1; the intent is not read.
_pausatimer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausatimer2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pausatimer3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausatimer4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _triggeralarm() throws Exception{
_monitoring = anywheresoftware.b4a.keywords.Common.False;
_shakecount = (int) (0);
_phone.SetVolume(_phone.STREAM_MUSIC,16,anywheresoftware.b4a.keywords.Common.False);
_wakestate.ReleaseKeepAlive();
_wakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
_wakestate.ReleaseKeepAlive();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
_playsound();
// Monitoring stays off until timer 1 fires; accelerometer events still arrive meanwhile but are
// ignored.
_pausatimer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_monitoring = anywheresoftware.b4a.keywords.Common.False;
return "";
}
}
