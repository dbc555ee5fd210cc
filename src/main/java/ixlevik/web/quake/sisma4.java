/*
 * Runs an Android service that watches the accelerometer and, after three readings in a row at or
 * over a shake threshold, sets the music volume, wakes the device, opens the main activity and
 * plays a sound. The lifecycle methods at the top pass create, each start and destroy to the
 * underscore methods below as named events through the process-wide BA. The sensor and the four
 * timers call back into this class by event name, and all detection state is static, so every
 * callback shares it. Each start runs a chain of one-second timers, pausa2 then pausa3 then
 * pausa4, that turns detection off, restarts the sensor and only then turns detection back on.
 */
package ixlevik.web.quake;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class sisma4 extends Service {
	/**
	 * Starts this service for any broadcast it receives, packing the received intent into an extra
	 * so handleStart can pass the original intent to the start event.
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
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return sisma4.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        // The BA and its table of subs are built once per process and are not cleared in
        // onDestroy, so a later create reuses them and the static values, such as shakeThreshold,
        // carry over.
        if (processBA == null) {
			processBA = new BA(this, null, null, "ixlevik.web.quake", "sisma4");
			main.initializeProcessGlobals();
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
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	handleStart(intent);
        return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	Common.Log("** Service (sisma4) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// A handler that declares a parameter gets the intent wrapped, and an intent unpacked
    		// from the extra takes the place of the start intent. A null intent leaves the wrapper
    		// empty.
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
        Common.Log("** Service (sisma4) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

public Common __c = null;
public main mainActivity = null;
public alarmservice alarmService = null;
public sisma1 quakeModule1 = null;
public sisma2 quakeModule2 = null;
public sisma3 quakeModule3 = null;
public static float lastX = 0;
public static float lastY = 0;
public static float lastZ = 0;
public static long lastUpdate = 0;
public static long timeDiff = 0;
public static boolean activated = false;
public static double shakeThreshold = 0;
public static anywheresoftware.b4a.phone.Phone.PhoneAccelerometer accelerometer = null;
public static int shakeCount = 0;
public static anywheresoftware.b4a.objects.Timer pauseTimer1 = null;
public static anywheresoftware.b4a.objects.Timer pauseTimer2 = null;
public static anywheresoftware.b4a.objects.Timer pauseTimer3 = null;
public static anywheresoftware.b4a.objects.Timer pauseTimer4 = null;
public static anywheresoftware.b4a.phone.Phone phone = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper mediaPlayer = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState wakeState = null;
public static int sensitivity = 0;
public static String  _accelorometer_accelerometerchanged(float ValueX,float ValueY,float ValueZ) throws Exception{
 if (activated==true) { 
 timeDiff = anywheresoftware.b4a.keywords.Common.DateTime.getNow()-lastUpdate;
 // rate of change of the summed axis values since the previous reading
 double speed = anywheresoftware.b4a.keywords.Common.Abs(ValueX-lastX+ValueY-lastY+ValueZ-lastZ)/timeDiff*10000;
 // Example: a summed change of 0.6 over 50 ms gives 0.6/50*10000 = 120, which meets the base
 // threshold. The signed axis changes can cancel out. A timeDiff of 0 makes the double division
 // give infinity, or NaN when the change is also 0, and NaN fails this comparison.
 if (speed>=shakeThreshold) 
 			{ shakeCount = shakeCount+1;
							 }
 else { shakeCount = 0; }
 // A reading under the threshold resets shakeCount, as _triggeralarm does, so only three readings
 // over the threshold in a row trigger the alarm.
 if (shakeCount>=3) {
 _triggeralarm();
 }
 ;
 // The baseline is updated even on the reading that triggered the alarm. After a one-second pause
 // timeDiff is about 1000, so a summed change must reach 12 to meet a threshold of 120.
 lastUpdate = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 lastX = ValueX;
 lastY = ValueY;
 lastZ = ValueZ;
 }
;
 return "";
}
// re-enables detection after an alarm
public static String  _pausa1_tick() throws Exception{
 activated = true;
 pauseTimer1.setEnabled(false);
 return "";
}
// pauses detection and sound after the service is started
public static String  _pausa2_tick() throws Exception{
 activated = false;
 // Runs one interval after _service_start; passing control to pauseTimer3 keeps the sensor off for
 // one more second.
 accelerometer.StopListening(processBA);
 mediaPlayer.Stop();
 pauseTimer2.setEnabled(false);
 pauseTimer3.setEnabled(true);
 return "";
}
// resumes listening to the sensor
public static String  _pausa3_tick() throws Exception{
 accelerometer.StartListening(processBA,"Accelorometer");
 // Restarting the clock here makes the first reading after the restart measure its speed from this
 // moment, not from before the pause.
 lastUpdate = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 pauseTimer4.setEnabled(true);
 pauseTimer3.setEnabled(false);
 return "";
}
// re-arms detection once the sensor readings have settled
public static String  _pausa4_tick() throws Exception{
 mediaPlayer.Stop();
 pauseTimer4.setEnabled(false);
 activated = true;
 return "";
}
public static String  _playsound() throws Exception{
 mediaPlayer.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"sound.wav");
 mediaPlayer.Play();
 return "";
}
public static String  _process_globals() throws Exception{
lastX = 0f;
lastY = 0f;
lastZ = 0f;
lastUpdate = 0L;
timeDiff = 0L;
activated = false;
activated = false;
shakeThreshold = 0;
// The later assignments win, so the base threshold is 120 and shakeCount starts at 0.
shakeThreshold = 120;
accelerometer = new anywheresoftware.b4a.phone.Phone.PhoneAccelerometer();
shakeCount = 0;
shakeCount = (int) (0);
pauseTimer1 = new anywheresoftware.b4a.objects.Timer();
pauseTimer2 = new anywheresoftware.b4a.objects.Timer();
pauseTimer3 = new anywheresoftware.b4a.objects.Timer();
pauseTimer4 = new anywheresoftware.b4a.objects.Timer();
phone = new anywheresoftware.b4a.phone.Phone();
mediaPlayer = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
wakeState = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
sensitivity = 0;
return "";
}
public static String  _service_create() throws Exception{
// parseDouble followed by the int cast truncates, so a stored "7.9" gives level 7.
sensitivity = (int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tar.txt")));
// maps the stored calibration level (0..10) to an offset of the shake threshold
if (sensitivity==0) { 
sensitivity = (int) (-15);};
if (sensitivity==1) { 
sensitivity = (int) (-12);};
if (sensitivity==2) { 
sensitivity = (int) (-8);};
if (sensitivity==3) { 
sensitivity = (int) (-5);};
if (sensitivity==4) { 
sensitivity = (int) (-2);};
if (sensitivity==5) { 
sensitivity = (int) (0);};
if (sensitivity==6) { 
sensitivity = (int) (5);};
// Levels 0 to 6 are separate checks and levels 7 to 10 form an else-if chain. No mapped value
// equals a level checked later, so each level is rewritten only once. A value outside 0 to 10 is
// used as the offset unchanged.
if (sensitivity==7) { 
sensitivity = (int) (10);}
else if (sensitivity==8) { 
sensitivity = (int) (20);}
else if (sensitivity==9) { 
sensitivity = (int) (40);}
else if (sensitivity==10) { 
sensitivity = (int) (80);};
// Example: level 8 maps to 20, giving a threshold of 120 + 20 = 140; level 0 gives 105.
shakeThreshold = shakeThreshold+sensitivity;
wakeState.PartialLock(processBA);
// Each timer raises its pausaN_tick every 1000 ms only while enabled; _service_start and
// _triggeralarm switch them on.
pauseTimer1.Initialize(processBA,"pausa1",(long) (1000));
pauseTimer2.Initialize(processBA,"pausa2",(long) (1000));
pauseTimer3.Initialize(processBA,"pausa3",(long) (1000));
pauseTimer4.Initialize(processBA,"pausa4",(long) (1000));
activated = true;
// The event name given here is the prefix of _accelorometer_accelerometerchanged, and that is how
// readings reach that method.
accelerometer.StartListening(processBA,"Accelorometer");
lastUpdate = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
mediaPlayer.Initialize();
return "";
}
public static String  _service_destroy() throws Exception{
accelerometer.StopListening(processBA);
mediaPlayer.Stop();
wakeState.ReleasePartialLock();
// takes off the offset that _service_create added, so a later create starts from the base again
shakeThreshold = shakeThreshold-sensitivity;
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper StartingIntent) throws Exception{
// Each start restarts the chain from pausa2 and cancels a pending pausa1 tick, so the three-second
// chain takes the place of an alarm's one-second pause.
pauseTimer1.setEnabled(false);
pauseTimer2.setEnabled(true);
pauseTimer3.setEnabled(false);
pauseTimer4.setEnabled(false);
return "";
}
public static String  _triggeralarm() throws Exception{
// Readings are ignored from here until pauseTimer1 ticks one interval later.
activated = false;
shakeCount = (int) (0);
phone.SetVolume(phone.STREAM_MUSIC,(int) (16),anywheresoftware.b4a.keywords.Common.False);
// briefly takes and releases a keep-alive lock to turn the screen on
wakeState.ReleaseKeepAlive();
wakeState.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
wakeState.ReleaseKeepAlive();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,main.getObject());
_playsound();
pauseTimer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
activated = false;
return "";
}
}
