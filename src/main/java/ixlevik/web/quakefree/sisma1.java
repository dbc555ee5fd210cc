/*
 * Listens to the accelerometer as an Android service and, when three consecutive strong readings
 * arrive, plays a sound and opens the main activity. Accelerometer events, four one-second timers
 * and the start command all work on shared static fields. The _active flag gates whether readings
 * are counted, and the timers turn it off and on in a fixed order. On each start command,
 * _service_start enables only the second timer. That timer stops the sensor and sound, and the
 * third timer then restarts the sensor. The fourth timer re-arms _active, and the first timer
 * re-arms it one second after an alarm.
 */
package ixlevik.web.quakefree;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class sisma1 extends Service {
    /**
     * Forwards any broadcast to this service, keeping the received intent under
     * "b4a_internal_intent" so the start handler can pass the original intent on.
     */
    public static class sisma1_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent in = new Intent(context, sisma1.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
        }

    }
    static sisma1 mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    
	@Override
	public void onCreate() {
        mostCurrent = this;
        // processBA is static, so setup runs only on the first creation in the process and is
        // reused afterwards.
        if (processBA == null) {
            processBA = new BA(this, null, null, "ixlevik.web.quakefree", "sisma1");
            main.initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
            
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        processBA.setActivityPaused(false);
        Common.Log("** Service (sisma1) Create **");
        processBA.raiseEvent(null, "service_create");
        
    }
@Override
public void onStart(android.content.Intent intent, int startId) {
    handleStart(intent);
}
@Override
public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    handleStart(intent);
    // The service is not restarted automatically after the system kills it.
    return android.app.Service.START_NOT_STICKY;
}
private void handleStart(Intent intent) {
    
    
    
    Common.Log("** Service (sisma1) Start **");
    java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    if (startEvent != null) {
        // This class's _service_start takes an intent, so the wrapped intent is passed. A
        // forwarded broadcast is unwrapped, and a null intent leaves the wrapper empty.
        if (startEvent.getParameterTypes().length > 0) {
            anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
            if (intent != null) {
                if (intent.hasExtra("b4a_internal_intent"))
                    iw.setObject((android.content.Intent)intent.getParcelableExtra("b4a_internal_intent"));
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
    Common.Log("** Service (sisma1) Destroy **");
    processBA.raiseEvent(null, "service_destroy");
    processBA.service = null;
    mostCurrent = null;
    processBA.setActivityPaused(true);
}

public Common __c = null;
public ixlevik.web.quakefree.main _main = null;
public ixlevik.web.quakefree.alarmservice _alarmservice = null;
public ixlevik.web.quakefree.sisma2 _sisma2 = null;
public ixlevik.web.quakefree.sisma3 _sisma3 = null;
public ixlevik.web.quakefree.sisma4 _sisma4 = null;
public static float _lastx = 0f;
public static float _lasty = 0f;
public static float _lastz = 0f;
public static long _lastsampletime = 0L;
public static long _elapsed = 0L;
public static boolean _active = false;
public static double _threshold = 0;
public static anywheresoftware.b4a.phone.Phone.PhoneAccelerometer _accelerometer = null;
public static int _shakecount = 0;
public static anywheresoftware.b4a.objects.Timer _pausatimer1 = null;
public static anywheresoftware.b4a.objects.Timer _pausatimer2 = null;
public static anywheresoftware.b4a.objects.Timer _pausatimer3 = null;
public static anywheresoftware.b4a.objects.Timer _pausatimer4 = null;
public static anywheresoftware.b4a.phone.Phone _phone = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _soundplayer = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
/**
 * The signed axis changes are summed, so opposite changes can cancel. The sum is divided by the
 * elapsed milliseconds and multiplied by 10000. For example, 0.25 over 100 ms gives 0.25/100*10000
 * = 25, which meets the threshold. A zero interval yields infinity, and 0/0 yields NaN, which
 * never counts.
 */
public static String  _accelorometer_accelerometerchanged(float x,float y,float z) throws Exception{
if (_active) { 
_elapsed = anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lastsampletime;
// change between two samples, scaled by the time elapsed
double acceleration = anywheresoftware.b4a.keywords.Common.Abs(x-_lastx+y-_lasty+z-_lastz)/(double)_elapsed*10000;
if (((acceleration)>=_threshold)) { 
_shakecount = (int) (_shakecount+1);
 }else {
_shakecount = (int) (0);
 };
if (((_shakecount)>=3)) { 
_triggeralarm();
 };
// This still runs after _triggeralarm in the same call, so the next interval is measured from this
// reading.
_lastsampletime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_lastx = x;
_lasty = y;
_lastz = z;
 };
return "";
}
/**
 * Armed by _triggeralarm, this timer resumes counting one second after an alarm while the sound
 * may still be playing.
 */
public static String  _pausa1_tick() throws Exception{
_active = anywheresoftware.b4a.keywords.Common.True;
_pausatimer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * First step after a start command: monitoring, the sensor and the sound all stop, and the third
 * timer is armed.
 */
public static String  _pausa2_tick() throws Exception{
_active = anywheresoftware.b4a.keywords.Common.False;
_accelerometer.StopListening(processBA);
_soundplayer.Stop();
_pausatimer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausatimer3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * One second later the sensor restarts, with the sample clock reset so the gap does not shrink the
 * next reading. _active stays false until the fourth timer fires.
 */
public static String  _pausa3_tick() throws Exception{
_accelerometer.StartListening(processBA,"Accelorometer");
_lastsampletime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_pausatimer4.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pausatimer3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Closes the restart cycle: the sound is stopped and readings count again, so monitoring resumes
 * about three seconds after a start command.
 */
public static String  _pausa4_tick() throws Exception{
_soundplayer.Stop();
_pausatimer4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_active = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public static String  _playsound() throws Exception{
// Loads sound.wav from the app assets each time; there is no looping, so it plays once.
_soundplayer.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"sound.wav");
_soundplayer.Play();
return "";
}
public static String  _process_globals() throws Exception{
_lastx = (float) (0);
_lasty = (float) (0);
_lastz = (float) (0);
_lastsampletime = (long) (0);
_elapsed = (long) (0);
_active = anywheresoftware.b4a.keywords.Common.False;
_active = anywheresoftware.b4a.keywords.Common.False;
_threshold = 0;
_threshold = 25;
_accelerometer = new anywheresoftware.b4a.phone.Phone.PhoneAccelerometer();
_shakecount = 0;
_shakecount = (int) (0);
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
// All four timers tick every 1000 ms but stay off until enabled. Each tick handler disables its
// own timer, so each fires once per arming.
_pausatimer1.Initialize(processBA,"pausa1",(long) (1000));
_pausatimer2.Initialize(processBA,"pausa2",(long) (1000));
_pausatimer3.Initialize(processBA,"pausa3",(long) (1000));
_pausatimer4.Initialize(processBA,"pausa4",(long) (1000));
// Monitoring begins as soon as the service is created, before any timer runs.
_active = anywheresoftware.b4a.keywords.Common.True;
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
/**
 * Resets the timer chain so that only the second timer is running, whatever state an earlier start
 * left behind.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper startingIntent) throws Exception{
_pausatimer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausatimer2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pausatimer3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pausatimer4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * _active is cleared before the sound starts and cleared again at the end, so no reading is
 * counted until the first timer fires. The keep-alive lock is acquired and released straight away,
 * and the media volume is set to 16 without showing the volume UI.
 */
public static String  _triggeralarm() throws Exception{
_active = anywheresoftware.b4a.keywords.Common.False;
_shakecount = (int) (0);
_phone.SetVolume(_phone.STREAM_MUSIC,(int) (16),anywheresoftware.b4a.keywords.Common.False);
_wakestate.ReleaseKeepAlive();
_wakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
_wakestate.ReleaseKeepAlive();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._main.getObject());
_playsound();
_pausatimer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_active = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static Class<?> getObject(){
		return sisma1.class;
	}
}
