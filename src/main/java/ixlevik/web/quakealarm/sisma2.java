/*
 * Watches the accelerometer in the background and sounds an alarm when three readings in a row
 * reach the threshold. Lifecycle callbacks pass through a shared processBA, which raises the
 * service_create, service_start and service_destroy events by name. Detection state lives in
 * static fields handled by the static underscore methods. A start command arms one-second timers
 * pausa2, pausa3 and pausa4, which in turn halt listening, restart it and re-enable detection.
 * After an alarm, pausa1 re-enables detection a second later. The threshold starts at 40 and gains
 * a whole-number offset taken from tar.txt.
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

public class sisma2 extends Service {
	/**
	 * Assigned in onCreate and cleared in onDestroy; _triggeralarm reads a field through it, so an
	 * alarm needs a live instance.
	 */
	static sisma2 mostCurrent;
	/**
	 * One BA for the whole process, created by the first onCreate and kept afterwards, so event
	 * lookup and process globals are initialized only once.
	 */
	public static BA processBA;
	private ServiceHelper _service;

	public static Class<?> getObject() {
		return sisma2.class;
	}

/**
 * Starts the service for any broadcast and stores the received intent under an extra, so
 * service_start can be given the broadcast itself.
 */
public static class sisma2_BR extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent in = new Intent(context, sisma2.class);
		if (intent != null)
			in.putExtra("b4a_internal_intent", intent);
		context.startService(in);
	}
}

    @Override
    public void onCreate() {
        mostCurrent = this;
		// Later creates skip this block and reuse the htSubs map filled by loadHtSubs, which
		// handleStart uses to find service_start.
		if (processBA == null) {
			processBA = new BA(this, null, null, "ixlevik.web.quakealarm", "sisma2");
			main.initializeProcessGlobals();
			processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
		}
        _service = new ServiceHelper(this);
        // Done on every create, so the shared BA refers to the current instance and is marked not
        // paused.
        processBA.service = this;
        processBA.setActivityPaused(false);
        Common.Log("** Service (sisma2) Create **");
		// Raised after registration, so _service_create sees processBA.service set.
		processBA.raiseEvent(null, "service_create");
    }

		@Override
	public void onStart(Intent intent, int startId) {
		handleStart(intent);
	}
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	handleStart(intent);
        // The service is not restarted after being killed unless a new start request is pending.
        return Service.START_NOT_STICKY;
    }
    /**
     * Shared by both start callbacks. A service_start with a parameter gets a wrapper around the
     * nested broadcast intent if there is one, else around the start intent; a null intent leaves
     * the wrapper empty. Without a service_start handler, nothing is raised.
     */
    private void handleStart(Intent intent) {
    	Common.Log("** Service (sisma2) Start **");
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
        Common.Log("** Service (sisma2) Destroy **");
        // Raised while processBA.service and mostCurrent are still set.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Previous axis values, refreshed only by readings taken while _activated is true.
 */
public static float _lastx = 0f;
public static float _lasty = 0f;
public static float _lastz = 0f;
/**
 * Reference time for the next reading; also reset when listening resumes in pausa3.
 */
public static long _lastupdate = 0L;
public static long _timediff = 0L;
/**
 * While false, the accelerometer handler ignores readings and leaves all state as it is.
 */
public static boolean _activated = false;
public static double _shakethreshold = 0;
public static anywheresoftware.b4a.phone.Phone.PhoneAccelerometer _accelorometer = null;
/**
 * Number of adjacent readings so far at or above the threshold.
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
public ixlevik.web.quakealarm.sisma1 _sisma1 = null;
public ixlevik.web.quakealarm.sisma3 _sisma3 = null;
public ixlevik.web.quakealarm.sisma4 _sisma4 = null;
/**
 * Offset from tar.txt, applied on create and taken back on destroy.
 */
public static int _comp = 0;
/**
 * Example with threshold 40: x +0.5, y -0.2, z +0.1 over 100 ms gives 0.4 / 100 * 10000 = 40. This
 * counts because the test is >=. Axis changes of opposite sign cancel, and a reading under the
 * threshold resets the counter, so hits must be adjacent.
 */
public static String  _accelorometer_accelerometerchanged(float _x,float _y,float _z) throws Exception{
if (_activated==anywheresoftware.b4a.keywords.Common.True) { 
// With no elapsed time, a nonzero change yields infinity and counts, and no change yields NaN,
// which fails the comparison and clears the run.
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
// Updated even when an alarm has just fired, so later readings are measured from here.
_lastupdate = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_lastx = _x;
_lasty = _y;
_lastz = _z;
 };
return "";
}
/**
 * Fires once, one second after _triggeralarm, to re-arm detection.
 */
public static String  _pausa1_tick() throws Exception{
_activated = anywheresoftware.b4a.keywords.Common.True;
_pausa1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * One second after a start command, stops detection, listening and playback, then enables pausa3.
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
 * Listening resumes but _activated remains false. The fresh _lastupdate keeps the first counted
 * reading after pausa4 measured over about one second.
 */
public static String  _pausa3_tick() throws Exception{
_accelorometer.StartListening(processBA,"Accelorometer");
_lastupdate = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_pausa4.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pausa3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Ends the chain about three seconds after the start: stops the player and re-enables detection.
 */
public static String  _pausa4_tick() throws Exception{
_player.Stop();
_pausa4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_activated = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Only _triggeralarm in this file calls this.
 */
public static String  _playalarm() throws Exception{
_player.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"sound.wav");
_player.Play();
return "";
}
/**
 * Starting values; the 40 is the threshold before _service_create adds the tar.txt offset.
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
_shakethreshold = 40;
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
// The offset was cast to int, so "7.9" became 7. With base 40 and an offset of 10, a reading needs
// a speed of 50 to count. Non-numeric text throws before this line.
_shakethreshold = _shakethreshold+_comp;
// A partial wake lock keeps the CPU awake with the screen off until _service_destroy releases it.
_wakestate.PartialLock(processBA);
// Each timer ticks every 1000 ms and stays disabled until service_start or _triggeralarm enables
// it.
_pausa1.Initialize(processBA,"pausa1",(long) (1000));
_pausa2.Initialize(processBA,"pausa2",(long) (1000));
_pausa3.Initialize(processBA,"pausa3",(long) (1000));
_pausa4.Initialize(processBA,"pausa4",(long) (1000));
// Detection starts at create time, without waiting for a start command.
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
 * The starting intent is not read. Every start resets the chain to pausa2 and stops a pending
 * pausa1, leaving re-arming after an alarm to pausa4.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
_pausa1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausa2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pausa3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausa4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _triggeralarm() throws Exception{
// Stopping detection and zeroing the run first keeps further readings from firing a second alarm
// while this one starts.
_activated = anywheresoftware.b4a.keywords.Common.False;
_shakecount = (int) (0);
_phone.SetVolume(_phone.STREAM_MUSIC,(int) (16),anywheresoftware.b4a.keywords.Common.False);
_wakestate.ReleaseKeepAlive();
_wakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
_wakestate.ReleaseKeepAlive();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
_playalarm();
// Until pausa1 ticks a second later, _activated stays false.
_pausa1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_activated = anywheresoftware.b4a.keywords.Common.False;
return "";
}
}
