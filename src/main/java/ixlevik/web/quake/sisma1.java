/*
 * Watches the accelerometer in the background and raises an alarm when three readings in a row
 * change fast enough. The threshold is a base of 25 shifted by a level that is read from tar.txt
 * at creation. Four one-second timers make the pauses: each start pauses detection through pausa2,
 * pausa3 and pausa4, and each alarm pauses it through pausa1. All state lives in static fields,
 * and the framework raises the subs by name through processBA.
 */
package ixlevik.web.quake;

import anywheresoftware.b4a.BA;

public class sisma1 extends   android.app.Service{
	/**
	 * Starts this service for any broadcast and passes the received intent along in the extra
	 * b4a_internal_intent.
	 */
	public static class sisma1_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, sisma1.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}
		
	}
    static sisma1 mostCurrent;
	public static BA processBA;
	public anywheresoftware.b4a.keywords.Common __c = null;
	public static float _lastx = 0f;
	public static float _lasty = 0f;
	public static float _lastz = 0f;
	public static long _lastshaketime = 0L;
	public static long _elapsedtime = 0L;
	public static boolean _monitoring = false;
	/**
	 * Starts at the base of 25, is shifted by the tar.txt offset in _service_create and is shifted
	 * back in _service_destroy.
	 */
	public static double _threshold = 0;
	public static anywheresoftware.b4a.phone.Phone.PhoneAccelerometer _accelerometer = null;
	public static int _shakecount = 0;
	public static anywheresoftware.b4a.objects.Timer _stage1timer = null;
	public static anywheresoftware.b4a.objects.Timer _stage2timer = null;
	public static anywheresoftware.b4a.objects.Timer _stage3timer = null;
	public static anywheresoftware.b4a.objects.Timer _stage4timer = null;
	public main _main = null;
	public alarmservice _alarmservice = null;
	public sisma2 _sisma2 = null;
	public sisma3 _sisma3 = null;
	public sisma4 _sisma4 = null;
	public static anywheresoftware.b4a.phone.Phone _phone = null;
	public static anywheresoftware.b4a.objects.MediaPlayerWrapper _player = null;
	public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
	/**
	 * After _service_create runs, this holds the offset added to _threshold rather than the raw
	 * level.
	 */
	public static int _sensitivity = 0;
	/**
	 * Uses the same score as the alarm service: absolute summed axis change over elapsed
	 * milliseconds, times 10000. At level 5 (offset 0), a summed change of 0.1 over 40 ms scores
	 * 0.1 / 40 * 10000 = 25 and counts.
	 */
	public static String  _accelorometer_accelerometerchanged(float _xaccel,float _yaccel,float _zaccel) throws Exception{
		if (_monitoring==anywheresoftware.b4a.keywords.Common.True) { 
			_elapsedtime = anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lastshaketime;
			double _delta = 0;
			_delta = (anywheresoftware.b4a.keywords.Common.Abs(_xaccel-_lastx+_yaccel-_lasty+_zaccel-_lastz))/(double)_elapsedtime*10000;
			if (_delta>=_threshold) { 
				_shakecount++;
			} else {
				// Resetting on every calm reading makes the rule three consecutive hits.
				_shakecount = 0;
			};
			// _triggeralarm clears both the count and _monitoring, so later readings are skipped
			// until pausa1 fires.
			if (_shakecount>=3) { 
				_triggeralarm();
			};
			_lastshaketime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
			_lastx = _xaccel;
			_lasty = _yaccel;
			_lastz = _zaccel;
		};
		return "";
	}
	/**
	 * Runs one second after an alarm and reopens detection. The stored time and axis values are
	 * left as they were before the alarm.
	 */
	public static String  _pausa1_tick() throws Exception{
		_monitoring = anywheresoftware.b4a.keywords.Common.True;
		_stage1timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
		return "";
	}
	/**
	 * First step of the start pause, one second after _service_start. It stops sensing and any
	 * sound, then hands off to pausa3.
	 */
	public static String  _pausa2_tick() throws Exception{
		_monitoring = anywheresoftware.b4a.keywords.Common.False;
		_accelerometer.StopListening(processBA);
		_player.Stop();
		_stage2timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
		_stage3timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
		return "";
	}
	/**
	 * One second later, sensing restarts with a fresh timestamp. _monitoring stays false, so
	 * readings are still ignored until pausa4.
	 */
	public static String  _pausa3_tick() throws Exception{
		_accelerometer.StartListening(processBA,"Accelorometer");
		_lastshaketime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
		_stage4timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
		_stage3timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
		return "";
	}
	/**
	 * Third second: it stops the player again and reopens detection, which ends the pause of about
	 * three seconds.
	 */
	public static String  _pausa4_tick() throws Exception{
		_player.Stop();
		_stage4timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
		_monitoring = anywheresoftware.b4a.keywords.Common.True;
		return "";
	}
	public static String  _playassetsound() throws Exception{
		_player.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"sound.wav");
		_player.Play();
		return "";
	}
	public static Class<?> getObject() {
		return sisma1.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        if (processBA == null) {		
		    processBA = new BA(this, null, null, "ixlevik.web.quake", "sisma1");
            main.initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
		_service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        anywheresoftware.b4a.keywords.Common.Log("** Service (sisma1) Create **");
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
		anywheresoftware.b4a.keywords.Common.Log("** Service (sisma1) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
        	if (startEvent.getParameterTypes().length > 0) {
        		anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
        		if (intent != null) {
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
		anywheresoftware.b4a.keywords.Common.Log("** Service (sisma1) Destroy **");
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
		_threshold = 25;
		_accelerometer = new anywheresoftware.b4a.phone.Phone.PhoneAccelerometer();
		_shakecount = 0;
		_shakecount = 0;
		_stage1timer = new anywheresoftware.b4a.objects.Timer();
		_stage2timer = new anywheresoftware.b4a.objects.Timer();
		_stage3timer = new anywheresoftware.b4a.objects.Timer();
		_stage4timer = new anywheresoftware.b4a.objects.Timer();
		_phone = new anywheresoftware.b4a.phone.Phone();
		_player = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
		_wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
		_sensitivity = 0;
		return "";
	}
	public static String  _service_create() throws Exception{
		// tar.txt must hold a number, because parseDouble throws on anything else. The cast drops
		// the fraction, so 4.7 becomes level 4.
		_sensitivity = (int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tar.txt")));
		// the saved sensitivity level (0-10) becomes an offset added to the threshold
		if (_sensitivity==0) { 
			_sensitivity = (int) (-15);
		} else if (_sensitivity==1) { 
			_sensitivity = (int) (-12);
		} else if (_sensitivity==2) { 
			_sensitivity = (int) (-8);
		} else if (_sensitivity==3) { 
			_sensitivity = (int) (-5);
		} else if (_sensitivity==4) { 
			_sensitivity = (int) (-2);
		} else if (_sensitivity==5) { 
			_sensitivity = (int) (0);
		} else if (_sensitivity==6) { 
			_sensitivity = (int) (5);
		} else if (_sensitivity==7) { 
			_sensitivity = (int) (10);
		} else if (_sensitivity==8) { 
			_sensitivity = (int) (20);
		} else if (_sensitivity==9) { 
			_sensitivity = (int) (40);
		} else if (_sensitivity==10) { 
			_sensitivity = (int) (80);
		}
		// A level outside 0 to 10 keeps its raw value as the offset. For example, level 3 maps to
		// -5 and gives 25 - 5 = 20, while level 10 gives 25 + 80 = 105.
		_threshold = _threshold+_sensitivity;
		_wakestate.PartialLock(processBA);
		// All four timers tick every second but stay disabled until a start or an alarm enables
		// one. The names pausa1 to pausa4 route the ticks to the matching subs.
		_stage1timer.Initialize(processBA,"pausa1",(long)(1000));
		_stage2timer.Initialize(processBA,"pausa2",(long)(1000));
		_stage3timer.Initialize(processBA,"pausa3",(long)(1000));
		_stage4timer.Initialize(processBA,"pausa4",(long)(1000));
		// Detection is live from creation, and the following _service_start then pauses it.
		_monitoring = anywheresoftware.b4a.keywords.Common.True;
		_accelerometer.StartListening(processBA,"Accelorometer");
		_lastshaketime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
		_player.Initialize();
		return "";
	}
	public static String  _service_destroy() throws Exception{
		_accelerometer.StopListening(processBA);
		_player.Stop();
		_wakestate.ReleasePartialLock();
		// takes off the offset that _service_create added, so a later create starts from the base again
		_threshold = _threshold-_sensitivity;
		return "";
	}
	/**
	 * The intent is not read. Each start restarts the pause chain at pausa2, and disabling the
	 * other timers cancels any pause step or post-alarm step already under way.
	 */
	public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
		_stage1timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
		_stage2timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
		_stage3timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
		_stage4timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
		return "";
	}
	/**
	 * Stops counting and sets the music stream to volume 16 without showing the volume UI. It then
	 * takes and at once releases a bright keep-alive, brings up the main activity and plays
	 * sound.wav from the assets. pausa1 reopens detection one second later.
	 */
	public static String  _triggeralarm() throws Exception{
		_monitoring = anywheresoftware.b4a.keywords.Common.False;
		_shakecount = 0;
		_phone.SetVolume(_phone.STREAM_MUSIC,(int) (16),anywheresoftware.b4a.keywords.Common.False);
		_wakestate.ReleaseKeepAlive();
		_wakestate.KeepAlive(sisma1.processBA,anywheresoftware.b4a.keywords.Common.True);
		_wakestate.ReleaseKeepAlive();
		anywheresoftware.b4a.keywords.Common.StartActivity(sisma1.processBA,(Object)(sisma1.mostCurrent._main.getObject()));
		_playassetsound();
		_stage1timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
		_monitoring = anywheresoftware.b4a.keywords.Common.False;
		return "";
	}
}
