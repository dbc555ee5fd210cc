/*
 * Runs a ringing alarm that the user silences by shaking the phone. A start plays the system alarm
 * sound on loop, keeps the device awake and opens the main activity. A 6 second timer then opens
 * detection, and five accelerometer readings whose scaled change rate reaches the threshold tear
 * the service down. All state lives in static fields, and the framework raises the subs by name
 * through processBA, in the order create, start, ticks and sensor events, then destroy.
 */
package ixlevik.web.quake;

import anywheresoftware.b4a.BA;

public class alarmservice extends   android.app.Service{
	/**
	 * Turns any broadcast into a start of this service, carrying the received intent in the extra
	 * b4a_internal_intent.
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
	public anywheresoftware.b4a.keywords.Common __c = null;
	public static float _lastx = 0f;
	public static float _lasty = 0f;
	public static float _lastz = 0f;
	public static long _lastshaketime = 0L;
	public static long _elapsedtime = 0L;
	/**
	 * Gate for the sensor handler: it stays false until pausa1 fires, so readings in the first
	 * seconds of ringing are ignored.
	 */
	public static boolean _monitoring = false;
	public static double _threshold = 0;
	public static anywheresoftware.b4a.phone.Phone.PhoneAccelerometer _accelerometer = null;
	public static anywheresoftware.b4a.audio.Beeper _beeper = null;
	/**
	 * Counts readings at or above the threshold. Calm readings never clear it, so five hits spread
	 * over any stretch of time end the alarm.
	 */
	public static int _shakecount = 0;
	public static anywheresoftware.b4a.objects.Timer _pausa1 = null;
	public main _main = null;
	public static anywheresoftware.b4a.phone.Phone _phone = null;
	public static anywheresoftware.b4a.objects.MediaPlayerWrapper _player = null;
	public static anywheresoftware.b4a.agraham.reflection.Reflection _reflection = null;
	public static anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
	public sisma1 _sisma1 = null;
	public sisma2 _sisma2 = null;
	public sisma3 _sisma3 = null;
	public sisma4 _sisma4 = null;
	public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
	/**
	 * Scores each reading as the absolute sum of the three axis changes, divided by the
	 * milliseconds since the previous reading, times 10000. For example, a summed change of 2.0
	 * over 50 ms gives 2.0 / 50 * 10000 = 400, which meets the threshold of 400.
	 */
	public static String  _accelorometer_accelerometerchanged(float _xaccel,float _yaccel,float _zaccel) throws Exception{
		if (_monitoring==anywheresoftware.b4a.keywords.Common.True) { 
			_elapsedtime = anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lastshaketime;
			double _delta = 0;
			_delta = (anywheresoftware.b4a.keywords.Common.Abs(_xaccel-_lastx+_yaccel-_lasty+_zaccel-_lastz))/(double)_elapsedtime*10000;
			// With zero elapsed time the double division by zero gives Infinity for a nonzero
			// change, which counts, or NaN for no change, which fails the comparison.
			if (_delta>=_threshold) { 
				_shakecount++;
			};
			if (_shakecount>=5) { 
				_service_destroy();
			};
			_lastshaketime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
			_lastx = _xaccel;
			_lasty = _yaccel;
			_lastz = _zaccel;
		};
		return "";
	}
	/**
	 * Fires once, 6000 ms after _service_start enables it, and then disables itself. Resetting the
	 * timestamp keeps the first score from spanning the whole pause.
	 */
	public static String  _pausa1_tick() throws Exception{
		_monitoring = anywheresoftware.b4a.keywords.Common.True;
		_lastshaketime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
		_pausa1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
		return "";
	}
	/**
	 * The directory argument is the string form of the object that _process_globals stored in
	 * _reflection.Target. _service_destroy turns looping off before it stops the player.
	 */
	public static String  _playalarmsound() throws Exception{
		_player.Load(String.valueOf(_reflection.Target),"content://settings/system/alarm_alert");
		_player.Play();
		_player.setLooping(anywheresoftware.b4a.keywords.Common.True);
		return "";
	}
	public static Class<?> getObject() {
		return alarmservice.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        // Only the first creation in the process builds processBA, initializes the globals and
        // indexes the subs by name.
        if (processBA == null) {		
		    processBA = new BA(this, null, null, "ixlevik.web.quake", "alarmservice");
            main.initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
		_service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        anywheresoftware.b4a.keywords.Common.Log("** Service (alarmservice) Create **");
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
		anywheresoftware.b4a.keywords.Common.Log("** Service (alarmservice) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
        	// A handler that takes a parameter gets the intent wrapped. This file's _service_start
        	// takes none, so the call without arguments is the one used here.
        	if (startEvent.getParameterTypes().length > 0) {
        		anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
        		if (intent != null) {
        			// For starts made by the receiver, the broadcast is taken out of the extra so
        			// that the handler sees it.
        			if (intent.hasExtra("b4a_internal_intent")) { 
        				iw.setObject((android.content.Intent)(intent.getParcelableExtra("b4a_internal_intent")));
        			}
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
	public android.os.IBinder onBind(android.content.Intent intent) {return null;}
	  
	@Override
	public void onDestroy() {
		anywheresoftware.b4a.keywords.Common.Log("** Service (alarmservice) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
	private anywheresoftware.b4a.objects.ServiceHelper _service;
	public static String  _process_globals() throws Exception{
		_lastx = 0f;
		_lasty = 0f;
		_lastz = 0f;
		_lastshaketime = 0L;
		_elapsedtime = 0L;
		_monitoring = anywheresoftware.b4a.keywords.Common.False;
		_monitoring = anywheresoftware.b4a.keywords.Common.False;
		_threshold = 0;
		_threshold = 400;
		_accelerometer = new anywheresoftware.b4a.phone.Phone.PhoneAccelerometer();
		_beeper = new anywheresoftware.b4a.audio.Beeper();
		_shakecount = 0;
		_shakecount = 0;
		_pausa1 = new anywheresoftware.b4a.objects.Timer();
		_phone = new anywheresoftware.b4a.phone.Phone();
		_player = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
		_reflection = new anywheresoftware.b4a.agraham.reflection.Reflection();
		_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
		_wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
		// The target is set from an encoded value and then replaced by the result of a method run
		// on it.
		_reflection.Target = BA.__b(new byte[] {}, 407528);
		_reflection.Target = _reflection.RunMethod(BA.__b(new byte[] {}, 985329));
		return "";
	}
	/**
	 * Takes a partial wake lock for the life of the service. It also sets pausa1 to 6000 ms
	 * without enabling it; _service_start enables it.
	 */
	public static String  _service_create() throws Exception{
		_wakestate.PartialLock(processBA);
		_pausa1.Initialize(processBA,"pausa1",(long)(6000));
		return "";
	}
	/**
	 * Runs both after five strong readings and from onDestroy. It stops sensing and sound, clears
	 * the count, releases both wake states, then stops the service and cancels any scheduled
	 * start.
	 */
	public static String  _service_destroy() throws Exception{
		_monitoring = anywheresoftware.b4a.keywords.Common.False;
		_accelerometer.StopListening(processBA);
		_player.setLooping(anywheresoftware.b4a.keywords.Common.False);
		_player.Stop();
		_shakecount = 0;
		_wakestate.ReleasePartialLock();
		_wakestate.ReleaseKeepAlive();
		anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
		anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
		return "";
	}
	/**
	 * Sensor events begin at once but are ignored until pausa1 fires. The keep-alive is released
	 * before it is taken again with the bright-screen flag.
	 */
	public static String  _service_start() throws Exception{
		_accelerometer.StartListening(alarmservice.processBA,"Accelorometer");
		_player.Initialize();
		_playalarmsound();
		String _yy = "";
		_yy = "  Awake...!!!!    Sveglia...!!!  ";
		anywheresoftware.b4a.keywords.Common.ToastMessageShow(_yy,anywheresoftware.b4a.keywords.Common.True);
		anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"alarm.txt","");
		_wakestate.ReleaseKeepAlive();
		_wakestate.KeepAlive(alarmservice.processBA,anywheresoftware.b4a.keywords.Common.True);
		_pausa1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
		anywheresoftware.b4a.keywords.Common.StartActivity(alarmservice.processBA,(Object)(alarmservice.mostCurrent._main.getObject()));
		return "";
	}
}
