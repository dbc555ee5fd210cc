/*
 * Runs an Android service that loops the system alarm sound and stops itself once the phone has
 * been shaken enough. On create it takes a partial wake lock and sets up a five-second timer. Each
 * start begins listening to the sensor, plays the sound, takes a keep-alive lock and opens the
 * main activity. Readings count only after the timer turns detection on, and the fifth strong
 * reading calls _service_destroy, which releases everything and stops the service. All of this
 * state is static.
 */
package ixlevik.web.quakealarm;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class alarmservice extends Service {
	/**
	 * Like the receiver in sisma4, it forwards any broadcast as a start of this service, with the
	 * broadcast intent packed in an extra.
	 */
	public static class alarmservice_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, alarmservice.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    static alarmservice mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return alarmservice.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        if (processBA == null) {
			processBA = new BA(this, null, null, "ixlevik.web.quakealarm", "alarmservice");
			main.initializeProcessGlobals();
			processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        processBA.setActivityPaused(false);
		Common.Log("** Service (alarmservice) Create **");
		processBA.raiseEvent(null, "service_create");
    }
		

	@Override
	public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	handleStart(intent);
        return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	Common.Log("** Service (alarmservice) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The _service_start of this class takes no parameters, so the start event is raised
    		// without the intent.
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
        Common.Log("** Service (alarmservice) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
public Common __c = null;
public main _main = null;
public sisma1 _sisma1 = null;
public sisma2 _sisma2 = null;
public sisma3 _sisma3 = null;
public sisma4 _sisma4 = null;
public static float _lastx = 0;
public static float _lasty = 0;
public static float _lastz = 0;
public static long _lastupdate = 0;
public static long _timediff = 0;
public static boolean _activated = false;
public static double _shakethreshold = 0;
public static anywheresoftware.b4a.phone.Phone.PhoneAccelerometer _accelorometer = null;
public static anywheresoftware.b4a.audio.Beeper _beeper = null;
public static int _shakecount = 0;
public static anywheresoftware.b4a.objects.Timer _pausa = null;
public static anywheresoftware.b4a.phone.Phone _phone = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _player = null;
public static anywheresoftware.b4a.agraham.reflection.Reflection _reflection = null;
public static anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
public static String  _accelorometer_accelerometerchanged(float ValueX,float ValueY,float ValueZ) throws Exception{
if (_activated==true) { 
_timediff = Common.DateTime.getNow()-_lastupdate;
// rate of change of the summed axis values since the previous reading
double _speed = Common.Abs(ValueX-_lastx+ValueY-_lasty+ValueZ-_lastz)/(double)_timediff*10000;
// Example: a summed change of 1.75 over 50 ms gives 1.75/50*10000 = 350, exactly the threshold. A
// low reading does not reset the count, so the five strong readings need not come in a row.
if (_speed>=_shakethreshold) { 
_shakecount = (int) (_shakecount+1);
 };
// enough shakes stop the alarm
if (_shakecount>=5) { 
// This stops the looping sound and the service, and with _activated false later readings are
// ignored. _service_destroy also clears _shakecount for the next alarm.
_service_destroy();
 };
_lastupdate = Common.DateTime.getNow();
_lastx = ValueX;
_lasty = ValueY;
_lastz = ValueZ;
 };
return "";
}
public static String  _pausa1_tick() throws Exception{
// Runs five seconds after each start. Resetting _lastupdate makes the first timediff count from
// now, not from before the wait, and disabling the timer makes it fire only once.
_activated = Common.True;
_lastupdate = Common.DateTime.getNow();
_pausa.setEnabled(Common.False);
return "";
}
public static String  _playalarm() throws Exception{
// The directory argument is the interned string built in _process_globals, and the file argument
// is a settings content URI.
_player.Load(String.valueOf(_reflection.Target),"content://settings/system/alarm_alert");
_player.Play();
// Looping stays on until _service_destroy turns it off just before stopping the player.
_player.setLooping(Common.True);
return "";
}
public static String  _process_globals() throws Exception{
_lastx = 0f;
_lasty = 0f;
_lastz = 0f;
_lastupdate = 0L;
_timediff = 0L;
_activated = false;
_activated = Common.False;
_shakethreshold = 0;
// The second assignments win, so the threshold is 350 and detection starts off.
_shakethreshold = 350;
_accelorometer = new anywheresoftware.b4a.phone.Phone.PhoneAccelerometer();
_beeper = new anywheresoftware.b4a.audio.Beeper();
_shakecount = 0;
_shakecount = (int) (0);
_pausa = new anywheresoftware.b4a.objects.Timer();
_phone = new anywheresoftware.b4a.phone.Phone();
_player = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_reflection = new anywheresoftware.b4a.agraham.reflection.Reflection();
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
// Target becomes the result of calling intern on this string, and _playalarm turns it back into
// text to use as the directory.
_reflection.Target = (Object)("ContentDir");
_reflection.Target = (Object)(_reflection.RunMethod("intern"));
return "";
}
public static String  _service_create() throws Exception{
_wakestate.PartialLock(processBA);
// Only the interval is set here; _service_start enables the timer and _pausa1_tick disables it
// after one tick.
_pausa.Initialize(processBA,"pausa1",(long) (5000));
return "";
}
public static String  _service_destroy() throws Exception{
_activated = Common.False;
_accelorometer.StopListening(processBA);
_player.setLooping(Common.False);
_player.Stop();
_shakecount = (int) (0);
// the locks taken in _service_create and _service_start
_wakestate.ReleasePartialLock();
_wakestate.ReleaseKeepAlive();
// When this runs from the shake check, stopping the service later makes onDestroy raise
// service_destroy, so the whole method runs a second time.
Common.StopService(processBA,(Object)(""));
Common.CancelScheduledService(processBA,(Object)(""));
return "";
}
public static String  _service_start() throws Exception{
_accelorometer.StartListening(processBA,"Accelorometer");
_pausa.setEnabled(Common.True);
_player.Initialize();
_playalarm();
Common.ToastMessageShow("  Awake...!!!!    Sveglia...!!!  ",Common.True);
// Writes alarm.txt empty in the internal directory, replacing any earlier contents.
Common.File.WriteString(Common.File.getDirInternal(),"alarm.txt","");
// Any earlier keep-alive lock is released before a new one is taken; the new one lasts until
// _service_destroy.
_wakestate.ReleaseKeepAlive();
_wakestate.KeepAlive(processBA,Common.True);
Common.StartActivity(processBA,(Object)(main.getObject()));
return "";
}
}
