/*
 * Runs a background shake detector that turns each pair of accelerometer readings into a speed and
 * raises an alarm after three consecutive readings at or above a threshold of 120 plus an offset
 * read from tar.txt. onCreate builds the shared process context once and raises service_create,
 * which takes a partial wake lock and starts listening. Each start command raises service_start,
 * which runs a chain of one-second timers that mute detection for about three seconds before
 * arming it again. An alarm opens the main activity, plays an asset sound and re-arms detection a
 * second later. All detector state is static and shared by these handlers.
 */
package ixlevik.web.quakealarm;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class sisma4 extends Service {

    /**
     * Forwards any broadcast to this service, wrapping the received intent in the
     * b4a_internal_intent extra so handleStart can pass the original on.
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
    @Override
	public void onCreate() {
        mostCurrent = this;
        // Setup runs only while no BA exists, so a recreated service in the same process keeps its
        // static state and handler table.
        if (processBA == null) {
            processBA = new BA(this, null, null, "ixlevik.web.quakealarm", "sisma4");
            main.initializeProcessGlobals();
            // Fills htSubs by reflection; handleStart looks up service_start there.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }	
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        Common.Log("** Service (sisma4) Create **");
        processBA.raiseEvent(null, "service_create");
    }
	
	@Override
	public void onStart(android.content.Intent intent, int startId) {
       handleStart(intent);
    }
	
	@Override
	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
		handleStart(intent);
        // Not sticky, so a killed process is not restarted until a new start intent arrives.
        return Service.START_NOT_STICKY;
	}
	
    private void handleStart(android.content.Intent intent) {
        Common.Log("** Service (sisma4) Start **");

        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            // The handler gets an intent wrapper only if its reflected method declares a
            // parameter.
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
                // A null intent leaves the wrapper empty; an intent forwarded by sisma4_BR is
                // unwrapped to the original broadcast.
                if (intent != null) {
                    if (intent.hasExtra("b4a_internal_intent"))
                        iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
                    else
                        iw.setObject(intent);
                }
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
        
        
    }
    
    @Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
        Common.Log("** Service (sisma4) Destroy **");
		// Raised before processBA.service and mostCurrent are cleared, so _service_destroy still
		// runs against the live service.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        
	}
	public anywheresoftware.b4a.keywords.Common __c = null;
	public main _main = null;
	public alarmservice _alarmservice = null;
	public sisma1 _sisma1 = null;
	public sisma2 _sisma2 = null;
	public ixlevik.web.quakealarm.sisma3 _sisma3 = null;
	/**
	 * Holds the live instance from onCreate until onDestroy, then null.
	 */
	static ixlevik.web.quakealarm.sisma4 mostCurrent;
	public static anywheresoftware.b4a.BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return sisma4.class;
	}
     
public static float _lastx = 0f;
public static float _lasty = 0f;
public static float _lastz = 0f;
/**
 * Time of the previous reading or of the last listening restart, so the next interval is measured
 * from there.
 */
public static long _lastupdate = 0L;
public static long _timediff = 0L;
/**
 * Readings are ignored while false: during the start-command pause and right after an alarm.
 */
public static boolean _activated = false;
public static double _shakethreshold = 0;
public static anywheresoftware.b4a.phone.Phone.PhoneAccelerometer _accelorometer = null;
public static int _shakecount = 0;
public static anywheresoftware.b4a.objects.Timer _pausa1 = null;
public static anywheresoftware.b4a.objects.Timer _pausa2 = null;
public static anywheresoftware.b4a.objects.Timer _pausa3 = null;
public static anywheresoftware.b4a.objects.Timer _pausa4 = null;
public static anywheresoftware.b4a.phone.Phone _phone = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _player = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
/**
 * Whole-number offset from tar.txt, added to the threshold at create.
 */
public static int _comp = 0;
/**
 * Only counts readings while detection is active. A weak reading resets the count, so the three
 * needed must be consecutive.
 */
public static String  _accelorometer_accelerometerchanged(float _x,float _y,float _z) throws Exception{
if (_activated==anywheresoftware.b4a.keywords.Common.True) { 
_timediff = anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lastupdate;
 // change of the summed axes per time unit; three readings above the threshold raise the alarm
double _speed = anywheresoftware.b4a.keywords.Common.Abs(_x-_lastx+_y-_lasty+_z-_lastz)/_timediff*10000;
// With the base of 120 and no offset, a summed change of 3.0 over 200 ms gives 3 / 200 * 10000 =
// 150 and counts, while 2.0 over 200 ms gives 100 and resets the count. Opposite-sign axis changes
// cancel before Abs.
if (_speed>=_shakethreshold) { 
_shakecount = (int) (_shakecount+1);
 }else {
_shakecount = (int) (0);
 };
// _triggeralarm clears the count and _activated, so later readings are ignored until a timer
// re-arms detection.
if (_shakecount>=3) { 
_triggeralarm();
 };
// The baseline moves on every active reading, whether or not it counted.
_lastupdate = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_lastx = _x;
_lasty = _y;
_lastz = _z;
 };
return "";
}
public static String  _pausa1_tick() throws Exception{
// One second after an alarm detection is armed again; the timer switches itself off, so it fires
// once.
_activated = anywheresoftware.b4a.keywords.Common.True;
_pausa1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _pausa2_tick() throws Exception{
// First step after service_start: stops detection, listening and any sound, then hands over to
// pausa3.
_activated = anywheresoftware.b4a.keywords.Common.False;
_accelorometer.StopListening(processBA);
_player.Stop();
_pausa2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausa3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _pausa3_tick() throws Exception{
// Listening resumes with a fresh time baseline, but _activated stays false until pausa4 fires.
_accelorometer.StartListening(processBA,"Accelorometer");
_lastupdate = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_pausa4.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pausa3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _pausa4_tick() throws Exception{
// Last step, one more second on: silences the player and re-arms detection.
_player.Stop();
_pausa4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_activated = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public static String  _playalarm() throws Exception{
_player.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"sound.wav");
_player.Play();
return "";
}
public static String  _process_globals() throws Exception{
_lastx = (float) (0);
_lasty = (float) (0);
_lastz = (float) (0);
_lastupdate = (long) (0);
_timediff = (long) (0);
_activated = anywheresoftware.b4a.keywords.Common.False;
_activated = anywheresoftware.b4a.keywords.Common.False;
_shakethreshold = 0;
// Base threshold before the tar.txt offset is added.
_shakethreshold = 120;
_accelorometer = new anywheresoftware.b4a.phone.Phone.PhoneAccelerometer();
_shakecount = (int) (0);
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
// The text is parsed as a double and truncated, so "12.7" gives 12; text that is not a number
// throws out of the create event.
_comp = (int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tar.txt")));
_shakethreshold = _shakethreshold+_comp;
// Keeps the CPU running so readings continue with the screen off; released in _service_destroy.
_wakestate.PartialLock(processBA);
// Each timer ticks every 1000 ms while enabled, and each tick handler switches its own timer off.
_pausa1.Initialize(processBA,"pausa1",(long) (1000));
_pausa2.Initialize(processBA,"pausa2",(long) (1000));
_pausa3.Initialize(processBA,"pausa3",(long) (1000));
_pausa4.Initialize(processBA,"pausa4",(long) (1000));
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
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Every start command restarts the pause from its first step and stops the other timers, including
// a pending alarm re-arm.
_pausa1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausa2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pausa3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausa4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _triggeralarm() throws Exception{
// Disarmed first so readings arriving during the alarm are ignored.
_activated = anywheresoftware.b4a.keywords.Common.False;
_shakecount = (int) (0);
// Music stream to level 16, without showing the system volume panel.
_phone.SetVolume(_phone.STREAM_MUSIC,(int) (16),anywheresoftware.b4a.keywords.Common.False);
_wakestate.ReleaseKeepAlive();
_wakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
_wakestate.ReleaseKeepAlive();
// getObject is static, so the activity class comes from the declared type main.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
_playalarm();
// The sound keeps playing after re-arming until a pausa2 or pausa4 tick or destroy stops it.
_pausa1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_activated = anywheresoftware.b4a.keywords.Common.False;
return "";
}
}
