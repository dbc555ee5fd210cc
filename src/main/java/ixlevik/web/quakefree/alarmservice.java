/*
 * Runs an alarm as an Android service that sounds a looping tone until the phone is shaken. A
 * broadcast receiver or a direct start reaches onStartCommand, which calls the script method
 * _service_start. That method starts the accelerometer and the alarm player, then enables a 6000
 * ms timer. When the timer fires, monitoring is switched on. From then on, each accelerometer
 * reading goes to _accelorometer_accelerometerchanged, and five strong readings call
 * _service_destroy to silence the alarm and stop the service. All state lives in static fields
 * shared by these methods and set up by _process_globals.
 */
package ixlevik.web.quakefree;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class alarmservice extends Service {
    /**
     * Forwards any broadcast to this service and tucks the received intent inside the start intent
     * under "b4a_internal_intent", so handleStart can hand the original intent on.
     */
    public static class alarmservice_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent in = new Intent(context, alarmservice.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
        }

    }
    /**
     * Set in onCreate and cleared in onDestroy; _service_start reads it to reach _main.
     */
    static alarmservice mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    
	@Override
	public void onCreate() {
        mostCurrent = this;
        // processBA is static, so it is built only by the first onCreate in the process; later
        // service instances reuse it and its loaded sub table.
        if (processBA == null) {
            processBA = new BA(this, null, null, "ixlevik.web.quakefree", "alarmservice");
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
/**
 * Both start paths share handleStart; START_NOT_STICKY means the system does not restart the
 * service by itself after killing it.
 */
@Override
public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    handleStart(intent);
    return android.app.Service.START_NOT_STICKY;
}
private void handleStart(Intent intent) {
    
    
    
    Common.Log("** Service (alarmservice) Start **");
    java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    // The event is raised only if a service_start method exists, with the intent only if that
    // method takes a parameter; this class's version takes none.
    if (startEvent != null) {
        if (startEvent.getParameterTypes().length > 0) {
            anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
            // A receiver-forwarded start is unwrapped so the handler sees the broadcast intent,
            // not the wrapper.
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
    Common.Log("** Service (alarmservice) Destroy **");
    processBA.raiseEvent(null, "service_destroy");
    processBA.service = null;
    mostCurrent = null;
    processBA.setActivityPaused(true);
}

public Common __c = null;
public ixlevik.web.quakefree.main _main = null;
public ixlevik.web.quakefree.sisma2 _sisma2 = null;
public ixlevik.web.quakefree.sisma3 _sisma3 = null;
public ixlevik.web.quakefree.sisma4 _sisma4 = null;
public static float _lastx = 0f;
public static float _lasty = 0f;
public static float _lastz = 0f;
public static long _lastsampletime = 0L;
public static long _sampleinterval = 0L;
public static boolean _monitoring = false;
public static double _shakethreshold = 0;
public static anywheresoftware.b4a.phone.Phone.PhoneAccelerometer _accelerometer = null;
public static anywheresoftware.b4a.audio.Beeper _beeper = null;
public static int _shakecount = 0;
public static anywheresoftware.b4a.objects.Timer _pausatimer = null;
public static anywheresoftware.b4a.phone.Phone _phone = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _alarmplayer = null;
public static anywheresoftware.b4a.agraham.reflection.Reflection _reflection = null;
public static anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
/**
 * Runs only while _monitoring is true. The signed x, y and z changes are summed, so opposite
 * changes can cancel. The sum is then divided by the milliseconds since the last sample and
 * multiplied by 10000. For example, a summed change of 2.0 over 50 ms gives 2/50*10000 = 400,
 * which reaches the 400 threshold. A zero interval gives infinity, which also counts.
 */
public static String  _accelorometer_accelerometerchanged(float x,float y,float z) throws Exception{
if (_monitoring) { 
_sampleinterval = anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lastsampletime;
// change between two samples, scaled by the time elapsed
double acceleration = anywheresoftware.b4a.keywords.Common.Abs(x-_lastx+y-_lasty+z-_lastz)/(double)_sampleinterval*10000;
if (((acceleration)>=_shakethreshold)) { 
_shakecount = (int) (_shakecount+1);
 };
// _shakecount never drops on a weak reading, so any five qualifying readings end the alarm.
if (((_shakecount)>=5)) { 
_service_destroy();
 };
_lastsampletime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_lastx = x;
_lasty = y;
_lastz = z;
 };
return "";
}
/**
 * Fires once, 6000 ms after start, so shaking does nothing at first. It resets _lastsampletime so
 * the first interval starts now. The first reading is still compared with the stored axis values,
 * which start at 0.
 */
public static String  _pausa1_tick() throws Exception{
_monitoring = anywheresoftware.b4a.keywords.Common.True;
_lastsampletime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_pausatimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * The second Load argument is the system alarm-tone setting URI; looping keeps it sounding until
 * _service_destroy stops it.
 */
public static String  _playalarmsound() throws Exception{
_alarmplayer.Load(String.valueOf(_reflection.Target),"content://settings/system/alarm_alert");
_alarmplayer.Play();
_alarmplayer.setLooping(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _process_globals() throws Exception{
_lastx = (float) (0);
_lasty = (float) (0);
_lastz = (float) (0);
_lastsampletime = (long) (0);
_sampleinterval = (long) (0);
_monitoring = anywheresoftware.b4a.keywords.Common.False;
_monitoring = anywheresoftware.b4a.keywords.Common.False;
_shakethreshold = 0;
_shakethreshold = 400;
_accelerometer = new anywheresoftware.b4a.phone.Phone.PhoneAccelerometer();
_beeper = new anywheresoftware.b4a.audio.Beeper();
_shakecount = 0;
_shakecount = (int) (0);
_pausatimer = new anywheresoftware.b4a.objects.Timer();
_phone = new anywheresoftware.b4a.phone.Phone();
_alarmplayer = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_reflection = new anywheresoftware.b4a.agraham.reflection.Reflection();
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
// Target is replaced by the result of RunMethod on its first value, and _playalarmsound passes
// that result as the directory argument to Load.
_reflection.Target = BA.__b(new byte[]{}, 184692);
_reflection.Target = _reflection.RunMethod(BA.__b(new byte[]{}, 670965));
return "";
}
/**
 * The pause timer is only initialized here; _service_start enables it.
 */
public static String  _service_create() throws Exception{
_wakestate.PartialLock(processBA);
_pausatimer.Initialize(processBA,"pausa1",(long) (6000));
return "";
}
public static Class<?> getObject(){
		return alarmservice.class;
	}
/**
 * Turns monitoring off first so no further reading counts, releases the sensor, player and both
 * wake locks, then calls StopService and CancelScheduledService.
 */
public static String  _service_destroy() throws Exception{
_monitoring = anywheresoftware.b4a.keywords.Common.False;
_accelerometer.StopListening(processBA);
_alarmplayer.setLooping(anywheresoftware.b4a.keywords.Common.False);
_alarmplayer.Stop();
_shakecount = (int) (0);
_wakestate.ReleasePartialLock();
_wakestate.ReleaseKeepAlive();
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
return "";
}
public static String  _service_start() throws Exception{
_accelerometer.StartListening(processBA,"Accelorometer");
_alarmplayer.Initialize();
_playalarmsound();
anywheresoftware.b4a.keywords.Common.ToastMessageShow("  Awake...!!!!    Sveglia...!!!  ",anywheresoftware.b4a.keywords.Common.True);
// Writes an empty alarm.txt into the internal directory each time the alarm starts.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"alarm.txt","");
// Releasing before KeepAlive avoids stacking a second keep-alive lock; the True argument asks for
// a bright screen.
_wakestate.ReleaseKeepAlive();
_wakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
_pausatimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._main.getObject());
return "";
}
}
