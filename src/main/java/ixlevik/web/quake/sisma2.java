package ixlevik.web.quake;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

//Service
public class sisma2 extends  Service {
	/**
	 * Relays any broadcast to sisma2 by starting it. The received intent goes along as the
	 * "b4a_internal_intent" extra, so handleStart can pass the original on to Service_Start.
	 */
	public static class sisma2_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			android.content.Intent in = new android.content.Intent(context, sisma2.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy. triggerAlarm reads a field through it, so an alarm
     * raised while it is null throws NullPointerException.
     */
    static sisma2 mostCurrent;
	public static BA processBA;
	public static float _lastx = (float) (0), _lasty = (float) (0), _lastz = (float) (0);
public static long _lastsampletime = 0L;
public static long _elapsedmillis = 0L;
public static boolean _monitoring = false;
/**
 * Holds the base from Process_Globals, which is 40 here. Service_Create then shifts it by the
 * tar.txt offset.
 */
public static double _threshold = 0;
public static anywheresoftware.b4a.phone.Phone.PhoneAccelerometer _accelerometer = null;
/**
 * Counts over-threshold samples in a row. A sample under the threshold resets it, as triggerAlarm
 * does, so only three consecutive such samples raise the alarm.
 */
public static int _shakecount = 0;
public static anywheresoftware.b4a.objects.Timer _pausetimer1 = null;
public static anywheresoftware.b4a.objects.Timer _pausetimer2 = null;
public static anywheresoftware.b4a.objects.Timer _pausetimer3 = null;
public static anywheresoftware.b4a.objects.Timer _pausetimer4 = null;
public static anywheresoftware.b4a.phone.Phone _phone = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _player = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
/**
 * Holds the raw tar.txt level until Service_Create replaces it with the mapped offset.
 */
public static int _sensitivityoffset = 0;
	private ServiceHelper _service;
public Common __c = null;
public main _main = null;
public alarmservice _alarmservice = null;
public sisma1 _sisma1 = null;
public sisma3 _sisma3 = null;
public sisma4 _sisma4 = null;

    public static Class<?> getObject() {
		return sisma2.class;
	}
/**
 * Reads the sensitivity level from tar.txt in internal storage. The text is parsed as a double and
 * truncated, so "3.9" gives level 3. Non-numeric text makes Double.parseDouble throw. Levels 0 to
 * 10 map to offsets -15 to 80, and any other level is kept as the offset itself. Example: level 3
 * gives -5, so threshold becomes 40 - 5 = 35.
 */
public static String  _service_create() throws Exception{
 //BA.debugLine="Sub Service_Create";
 //BA.debugLine="sensitivityOffset = File.ReadString(File.DirInter";
_sensitivityoffset = (int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tar.txt")));
 //BA.debugLine="If sensitivityOffset = 0 Then sensitivityOffset =";
if (_sensitivityoffset==0) { 
_sensitivityoffset = (int) (-15);}
 //BA.debugLine="If sensitivityOffset = 1 Then sensitivityOffset =";
else if (_sensitivityoffset==1) { 
_sensitivityoffset = (int) (-12);}
 //BA.debugLine="If sensitivityOffset = 2 Then sensitivityOffset =";
else if (_sensitivityoffset==2) { 
_sensitivityoffset = (int) (-8);}
 //BA.debugLine="If sensitivityOffset = 3 Then sensitivityOffset =";
else if (_sensitivityoffset==3) { 
_sensitivityoffset = (int) (-5);}
 //BA.debugLine="If sensitivityOffset = 4 Then sensitivityOffset =";
else if (_sensitivityoffset==4) { 
_sensitivityoffset = (int) (-2);}
 //BA.debugLine="If sensitivityOffset = 5 Then sensitivityOffset =";
else if (_sensitivityoffset==5) { 
_sensitivityoffset = (int) (0);}
 //BA.debugLine="If sensitivityOffset = 6 Then sensitivityOffset =";
else if (_sensitivityoffset==6) { 
_sensitivityoffset = (int) (5);}
 //BA.debugLine="If sensitivityOffset = 7 Then sensitivityOffset =";
else if (_sensitivityoffset==7) { 
_sensitivityoffset = (int) (10);}
 //BA.debugLine="If sensitivityOffset = 8 Then sensitivityOffset =";
else if (_sensitivityoffset==8) { 
_sensitivityoffset = (int) (20);}
 //BA.debugLine="If sensitivityOffset = 9 Then sensitivityOffset =";
else if (_sensitivityoffset==9) { 
_sensitivityoffset = (int) (40);}
 //BA.debugLine="If sensitivityOffset = 10 Then sensitivityOffset=";
else if (_sensitivityoffset==10) { 
// The offset is then added to threshold rather than assigned. Service_Destroy takes it off again,
// so each run of Service_Create shifts threshold from its base.
_sensitivityoffset = (int) (80);};
 //BA.debugLine="threshold = threshold + sensitivityOffset";
_threshold = _threshold+_sensitivityoffset;
 //BA.debugLine="wakeState.PartialLock";
_wakestate.PartialLock(processBA);
 //BA.debugLine="pauseTimer1.Initialize(\"Pausa1\", 1000)";
_pausetimer1.Initialize(processBA,"pausa1",(long) (1000));
 //BA.debugLine="pauseTimer2.Initialize(\"Pausa2\", 1000)";
_pausetimer2.Initialize(processBA,"pausa2",(long) (1000));
 //BA.debugLine="pauseTimer3.Initialize(\"Pausa3\", 1000)";
_pausetimer3.Initialize(processBA,"pausa3",(long) (1000));
 //BA.debugLine="pauseTimer4.Initialize(\"Pausa4\", 1000)";
_pausetimer4.Initialize(processBA,"pausa4",(long) (1000));
 //BA.debugLine="monitoring=True";
_monitoring = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLine="accelerometer.StartListening(\"Accelorometer\")";
_accelerometer.StartListening(processBA,"Accelorometer");
 //BA.debugLine="lastSampleTime = DateTime.Now";
_lastsampletime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 //BA.debugLine="player.Initialize";
_player.Initialize();
 //BA.debugLine="End Sub";
return "";
}
    @Override
	public void onCreate() {
        mostCurrent = this;
		// processBA is built only once per process, so the reflection lookup of the subs happens
		// once. Later creates reuse it but still register this instance.
		if (processBA == null) {
			processBA = new BA(this, null, null, "ixlevik.web.quake", "sisma2");
			main.initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
		}
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        
        processBA.setActivityPaused(false);
        anywheresoftware.b4a.keywords.Common.Log("** Service (sisma2) Create **");
        // Raised last, after processBA.service and mostCurrent point at this instance, because
        // Service_Create uses processBA for the wake lock, the timers and the sensor.
        processBA.raiseEvent(null, "service_create");
    }
    @Override
	public void onStart(android.content.Intent intent, int startId) {
        handleStart(intent);
    }
    /**
     * Overriding this skips the base implementation that would call onStart, so handleStart runs
     * once per start.
     */
    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        handleStart(intent);
        // Not sticky: if the process is killed, the system does not recreate the service until
        // something starts it again.
        return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	anywheresoftware.b4a.keywords.Common.Log("** Service (sisma2) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// Service_Start takes an Intent parameter, so this branch is taken. A null start
    		// intent still passes a wrapper, but with no object set.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				// Intents relayed by sisma2_BR are unwrapped, so Service_Start sees the
    				// broadcast and not the relay intent.
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
    				else
    					iw.setObject(intent);
    			}
                processBA.raiseEvent(null, "service_start", iw);
            } else {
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
        anywheresoftware.b4a.keywords.Common.Log("** Service (sisma2) Destroy **");
    	// Raised before service and mostCurrent are cleared, so Service_Destroy can still stop the
    	// sensor and release the partial lock.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
    }
/**
 * Shake score = |(X-lastX)+(Y-lastY)+(Z-lastZ)| / elapsedMillis * 10000. Axis changes are summed
 * with their signs, so opposite changes cancel. Example: a summed change of 0.2 over 50 ms scores
 * 0.2 / 50 * 10000 = 40, which meets the base threshold of 40. If elapsedMillis is 0, a nonzero
 * change scores Infinity and counts, while no change gives NaN and does not count. The previous
 * reading and time are stored only while monitoring is on.
 */
public static String  _accelorometer_accelerometerchanged(float _x,float _y,float _z) throws Exception{
 //BA.debugLine="Public Sub Accelorometer_AccelerometerChanged(X As";
 //BA.debugLine="If monitoring Then";
if (_monitoring) { 
 //BA.debugLine="elapsedMillis = DateTime.Now - lastSampleTime";
_elapsedmillis = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lastsampletime);
 //BA.debugLine="If (Abs(X-lastX + Y-lastY + Z-lastZ)/elapsedMill";
if ((anywheresoftware.b4a.keywords.Common.Abs(_x-_lastx+_y-_lasty+_z-_lastz)/(double)_elapsedmillis*10000)>=_threshold) { 
 //BA.debugLine="shakeCount = shakeCount + 1";
_shakecount = (int) (_shakecount+1);
 }else {
_shakecount = (int) (0);
 };
 //BA.debugLine="If (shakeCount >= 3) Then";
if ((_shakecount>=3)) { 
 //BA.debugLine="triggerAlarm";
_triggeralarm();
 };
 //BA.debugLine="lastSampleTime = DateTime.Now";
_lastsampletime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 //BA.debugLine="lastX = X";
_lastx = _x;
 //BA.debugLine="lastY = Y";
_lasty = _y;
 //BA.debugLine="lastZ = Z";
_lastz = _z;
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Fires 1 s after triggerAlarm. It turns monitoring back on without resetting lastSampleTime, so
 * the first sample afterwards divides by the whole gap and scores low. Disabling itself makes this
 * timer fire once per arming.
 */
public static String  _pausa1_tick() throws Exception{
 //BA.debugLine="Sub Pausa1_Tick";
 //BA.debugLine="monitoring = True";
_monitoring = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLine="pauseTimer1.Enabled = False";
_pausetimer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="End Sub";
return "";
}
/**
 * First step of the chain that Service_Start arms. One second after the start it stops monitoring,
 * the sensor and the player, then arms pauseTimer3.
 */
public static String  _pausa2_tick() throws Exception{
 //BA.debugLine="Sub Pausa2_Tick";
 //BA.debugLine="monitoring = False";
_monitoring = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLine="accelerometer.StopListening";
_accelerometer.StopListening(processBA);
 //BA.debugLine="player.Stop";
_player.Stop();
 //BA.debugLine="pauseTimer2.Enabled = False";
_pausetimer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="pauseTimer3.Enabled = True";
_pausetimer3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="End Sub";
return "";
}
/**
 * Restarts the sensor and resets lastSampleTime so the next elapsed time leaves out the paused
 * second. Monitoring stays off until Pausa4.
 */
public static String  _pausa3_tick() throws Exception{
 //BA.debugLine="Sub Pausa3_Tick";
 //BA.debugLine="accelerometer.StartListening(\"Accelorometer\")";
_accelerometer.StartListening(processBA,"Accelorometer");
 //BA.debugLine="lastSampleTime = DateTime.Now";
_lastsampletime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 //BA.debugLine="pauseTimer4.Enabled = True";
_pausetimer4.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="pauseTimer3.Enabled = False";
_pausetimer3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="End Sub";
return "";
}
/**
 * Last step, 1 s after the sensor restart. It silences the player and resumes monitoring, about 3
 * s after Service_Start.
 */
public static String  _pausa4_tick() throws Exception{
 //BA.debugLine="Sub Pausa4_Tick";
 //BA.debugLine="player.Stop";
_player.Stop();
 //BA.debugLine="pauseTimer4.Enabled = False";
_pausetimer4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="monitoring = True";
_monitoring = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLine="End Sub";
return "";
}
public static String  _playalarmsound() throws Exception{
 //BA.debugLine="Sub playAlarmSound";
 //BA.debugLine="player.Load(File.DirAssets,\"sound.wav\")";
_player.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"sound.wav");
 //BA.debugLine="player.Play";
_player.Play();
 //BA.debugLine="End Sub";
return "";
}
public static String  _process_globals() throws Exception{
 //BA.debugLine="Sub Process_Globals";
 //BA.debugLine="Private lastX As Float  = 0.0, lastY As Float  =";
_lastx = (float) (0.0);
_lasty = (float) (0.0);
_lastz = (float) (0.0);
 //BA.debugLine="Private lastSampleTime As Long  = 0";
_lastsampletime = (long) (0);
 //BA.debugLine="Private elapsedMillis As Long  = 0";
_elapsedmillis = (long) (0);
 //BA.debugLine="Private monitoring As Boolean = False";
_monitoring = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLine="monitoring = False";
_monitoring = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLine="Private threshold As Double";
_threshold = 0;
 //BA.debugLine="threshold = 40.0";
_threshold = 40.0;
 //BA.debugLine="Private accelerometer As PhoneAccelerometer";
_accelerometer = new anywheresoftware.b4a.phone.Phone.PhoneAccelerometer();
 //BA.debugLine="Private shakeCount As Int = 0";
_shakecount = (int) (0);
 //BA.debugLine="shakeCount = 0";
_shakecount = (int) (0);
 //BA.debugLine="Dim pauseTimer1 As Timer";
_pausetimer1 = new anywheresoftware.b4a.objects.Timer();
 //BA.debugLine="Dim pauseTimer2 As Timer";
_pausetimer2 = new anywheresoftware.b4a.objects.Timer();
 //BA.debugLine="Dim pauseTimer3 As Timer";
_pausetimer3 = new anywheresoftware.b4a.objects.Timer();
 //BA.debugLine="Dim pauseTimer4 As Timer";
_pausetimer4 = new anywheresoftware.b4a.objects.Timer();
 //BA.debugLine="Private phone As Phone";
_phone = new anywheresoftware.b4a.phone.Phone();
 //BA.debugLine="Dim player As MediaPlayer";
_player = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
 //BA.debugLine="Dim wakeState As PhoneWakeState";
_wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
 //BA.debugLine="Public sensitivityOffset As Int = 0";
_sensitivityoffset = (int) (0);
 //BA.debugLine="End Sub";
return "";
}
/**
 * Undoes Service_Create: stops the sensor and the player and releases the partial wake lock taken
 * there.
 */
public static String  _service_destroy() throws Exception{
 //BA.debugLine="Sub Service_Destroy";
 //BA.debugLine="accelerometer.StopListening";
_accelerometer.StopListening(processBA);
 //BA.debugLine="player.Stop";
_player.Stop();
 //BA.debugLine="wakeState.ReleasePartialLock";
_wakestate.ReleasePartialLock();
// takes off the offset that Service_Create added
_threshold = _threshold-_sensitivityoffset;
 //BA.debugLine="End Sub";
return "";
}
/**
 * Arms only pauseTimer2. The other timers are disabled so that a repeated start runs the chain
 * from its first step.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
 //BA.debugLine="Sub Service_Start(StartingIntent As Intent)";
 //BA.debugLine="pauseTimer1.Enabled = False";
_pausetimer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="pauseTimer2.Enabled = True";
_pausetimer2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="pauseTimer3.Enabled = False";
_pausetimer3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="pauseTimer4.Enabled = False";
_pausetimer4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="End Sub";
return "";
}
/**
 * Monitoring is switched off and shakeCount zeroed first, so sensor events that arrive during the
 * alarm cannot retrigger it. The music stream is set to volume index 16 before the sound plays.
 * getObject is static, so the null _main field is never dereferenced, but mostCurrent itself must
 * be non-null. Monitoring returns through Pausa1 1 s later.
 */
public static String  _triggeralarm() throws Exception{
 //BA.debugLine="Sub triggerAlarm";
 //BA.debugLine="monitoring = False";
_monitoring = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLine="shakeCount = 0";
_shakecount = (int) (0);
 //BA.debugLine="phone.SetVolume(phone.STREAM_MUSIC,16,False)";
_phone.SetVolume(_phone.STREAM_MUSIC,16,anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="wakeState.ReleaseKeepAlive";
_wakestate.ReleaseKeepAlive();
 //BA.debugLine="wakeState.KeepAlive(True)";
_wakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="wakeState.ReleaseKeepAlive";
_wakestate.ReleaseKeepAlive();
 //BA.debugLine="StartActivity(Main)";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
 //BA.debugLine="playAlarmSound";
_playalarmsound();
 //BA.debugLine="pauseTimer1.Enabled = True";
_pausetimer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="monitoring = False";
_monitoring = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLine="End Sub";
return "";
}
}
