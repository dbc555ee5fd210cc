/*
 * Runs the main screen of an alarm clock and quake alarm on the B4A runtime, and routes Android
 * lifecycle, key and menu callbacks to the static event methods below. onCreate installs a
 * BALayout and polls with WaitForLayout until it has a size. afterFirstLayout then builds the
 * activity BA, runs the process and activity globals, and raises activity_create and
 * activity_resume, which processBA dispatches to the matching underscore methods. Static fields,
 * shared with the alarmservice and sisma1 to sisma4 modules, carry state across recreation, and
 * small text files in internal storage keep the alarm, calibration, orientation and time-format
 * settings. The time button schedules alarmservice, the toggle and radio buttons pick which sisma
 * service runs, and Timer1 calls activity_resume every five seconds to keep the screen in step
 * with the services.
 */
package ixlevik.web.quake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SeekBarWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.phone.PhoneEvents;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import vb.connect.VBBright.VBBright;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance now in front, set in onCreate and onResume and cleared in onPause; the static
	 * handlers below dereference it without a null check, so they rely on an instance being
	 * current.
	 */
	public static main mostCurrent;
	/**
	 * False from each onCreate until WaitForLayout sees a measured layout, so afterFirstLayout
	 * runs once per instance even if a stale poll is still queued.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first afterFirstLayout of the process; it decides whether onCreate
	 * builds processBA, and activity_create receives it as the first-time flag.
	 */
	static boolean isFirst = true;
    /**
     * Lets initializeProcessGlobals run its body only once per process, however many instances are
     * created.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA made on the first onCreate from the application context, so it outlives any
	 * single instance; it raises every event here and owns the timers initialized with it.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA, null until afterFirstLayout; onResume treats null as "creation still
	 * pending" and leaves the resume event to afterFirstLayout.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Collected through addMenuItem and turned into real menu entries only when
     * onCreateOptionsMenu runs.
     */
    ArrayList<B4AMenuItem> menuItems;
	private static final boolean fullScreen = false;
	private static final boolean includeTitle = false;
    /**
     * Weak handle on an instance that paused without finishing; the next onCreate after the first
     * finishes it so two copies of the screen do not stay alive.
     */
    public static WeakReference<Activity> previousOne;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation builds processBA and registers the event methods of this class;
        // later creations reuse it.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "ixlevik.web.quake", "main");
			processBA.loadHtSubs(this.getClass());
	        // The display density is handed to BALayout so layout units convert to pixels for this
	        // screen.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// Finishing is skipped when the weak reference is cleared or points at this same
			// instance.
			if (p != null && p != this) {
				Common.Log("Killing previous instance (main).");
				p.finish();
			}
		}
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mostCurrent = this;
        // Drops the old instance's activity BA until afterFirstLayout publishes the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		// Polls every 5 ms; the first run comes after setContentView has had a chance to lay out.
		BA.handler.postDelayed(new WaitForLayout(), 5L);
	}
	/**
	 * Re-posts itself every 5 ms until the layout has a non-zero width, then runs afterFirstLayout
	 * on the current instance once.
	 */
	private static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			// Width 0 means Android has not measured the layout yet.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5L);
			}
			else {
				// Pins the layout params to the first measured size, so later code that reads the
				// activity height and width sees these numbers.
				mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
				mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
				afterFirstLayout = true;
                mostCurrent.afterFirstLayout();
			}
		}
	}
	/**
	 * The order matters: activityBA and mostCurrent must exist before _globals writes view fields
	 * through mostCurrent, and the globals must be ready before activity_create loads the layout
	 * into them.
	 */
	private void afterFirstLayout() {
		// The activity BA points back at processBA as its parent and is published to the shared BA
		// only through a weak reference, so the process does not hold a finished instance.
		activityBA = new BA(this, layout, processBA, "ixlevik.web.quake", "main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Process globals come first; the activity globals below reset only per-instance views and
        // texts.
        initializeProcessGlobals();
        initializeGlobals();

        // Resets the static view-id counter before this instance creates its views.
        ViewWrapper.lastId = 0;

        Common.Log("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the create event, so activity_create sees true only on the first creation
		// of the process.
		isFirst = false;
		// If a newer instance became current while activity_create ran, the resume event is left
		// to that instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        Common.Log("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}

	 @Override
    public void addMenuItem(B4AMenuItem item) {
    	if (menuItems == null)
    		menuItems = new ArrayList<B4AMenuItem>();
    	menuItems.add(item);
    }

    /**
     * Raises "<eventName>_click" with the menu item's title as sender; for example the
     * "orientation" item raises orientation_click, handled by _orientation_click.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
    	private final String eventName;
    	public B4AMenuItemsClickListener(String eventName) {
    		this.eventName = eventName;
    	}
    	@Override
    	public boolean onMenuItemClick(MenuItem item) {
    		processBA.raiseEvent(item.getTitle(), eventName + "_click");
    		// Returning true tells Android the click is consumed.
    		return true;
    	}
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
        if (menuItems == null)
        	return false;
        for (B4AMenuItem bmi : menuItems) {
    		MenuItem mi = menu.add(bmi.title);
    		if (bmi.drawable != null)
    			mi.setIcon(bmi.drawable);
    		// Event names are lower-cased, so the "Guida" item raises guida_click and reaches
    		// _guida_click.
    		mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
    	}
    	return true;
    }
@Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (onKeySubExist == null)
		onKeySubExist = processBA.subExists("activity_keypress");
	if (onKeySubExist) {
		// For Back while the calibration panel is showing, _activity_keypress hides the panel and
		// returns true, so the key stops here.
		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
		if (res == null || res == true)
            return true;
	}
	return super.onKeyDown(keyCode, event);
}
@Override
 public boolean onKeyUp(int keyCode, KeyEvent event) {
	if (onKeyUpSubExist == null)
		onKeyUpSubExist = processBA.subExists("activity_keyup");
	if (onKeyUpSubExist) {
		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
		if (res == null || res == true)
            return true;
	}
	return super.onKeyUp(keyCode, event);
}
@Override
	public void onNewIntent(Intent intent) {
		this.setIntent(intent);
	}
    @Override
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		// Open message boxes are dismissed before the pause event, so a dialog does not outlive
		// the paused screen.
		Msgbox.dismiss(true);
        Common.Log("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // The finishing flag becomes the UserClosed argument of activity_pause.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // After this, isAnyActivityVisible reports false until the next onCreate or onResume.
        mostCurrent = null;
        // Only an instance paused without finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		previousOne = null;
	}
	@Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
     /**
      * Delivers activity_resume later, and drops it when no instance is current or a different
      * instance has become current since it was posted; the weak reference keeps the message from
      * holding the activity.
      */
     private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            Common.Log("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		// Results of activities started through the runtime go back to processBA, which routes
		// them to the waiting caller.
		processBA.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns the class object that stands for this activity.
	 */
	public static Class<?> getObject() {
		return main.class;
	}
	/**
	 * Per-instance caches of whether the key subs exist; null means not yet checked.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;

/**
 * Raises the "globals" event, which runs _globals for the instance in mostCurrent.
 */
private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public static void initializeProcessGlobals() {
	// The flag is set before the calls, so a failing module is not retried on the next creation;
	// its checked exception comes out wrapped in a RuntimeException.
	if (!processGlobalsRun) {
		processGlobalsRun = true;
		try {
			// Initializes this module's statics first, then the alarm service and the four
			// sensitivity services in a fixed order.
			_process_globals();
			alarmservice._process_globals();
			sisma1._process_globals();
			sisma2._process_globals();
			sisma3._process_globals();
			sisma4._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

/**
 * True between onCreate or onResume and the next onPause.
 */
public static boolean isAnyActivityVisible() {
	return mostCurrent != null;
}

/**
 * Static fields keep their values across recreation of the screen; instance fields hold views and
 * are rebuilt by _globals for each new instance.
 */
public Common __c = null;
/**
 * Hour and minute picked in the time dialog during this process; 0 and 0 make _settime_click start
 * from the saved orex.txt and minex.txt values.
 */
public static int _alarmhour = 0;
public static int _alarmminute = 0;
/**
 * Screen orientation value passed to SetScreenOrientation and stored in orien.txt: 1 for portrait,
 * 0 for landscape and -1 for automatic, per the mapping in _orientation_click.
 */
public static int _orientation = 0;
/**
 * Time format choice stored in format.txt: 0 for 24 hours, 1 for 12 hours, 2 to follow the device.
 */
public static int _timeformat = 0;
public static NotificationWrapper _alarmnotification = null;
public LabelWrapper _labelbattery = null;
public static NotificationWrapper _sismanotification = null;
/**
 * Clock tick value last read by activity_create or activity_resume; the alarm timer also shows it.
 */
public static long _currenttime = 0L;
public static TypefaceWrapper _typeface = null;
public static Phone _phone = null;
public static Phone.PhoneWakeState _phonewakestate = null;
/**
 * Name of the sensitivity service started by name; set at process start and replaced when a radio
 * button is checked.
 */
public static String _servicename = "";
public static boolean _sismachecked = false;
/**
 * True while the quake alarm is on and its notification is up; activity_resume uses it to keep the
 * toggle and services in step.
 */
public static boolean _sisma_activated = false;
/**
 * True in normal mode and false in night mode; _label1_click flips it, and pause and resume use it
 * to drop and retake the keep-alive.
 */
public static boolean _powersavemode = false;
/**
 * Level range shown in the quake notification, set by the radio buttons; for example the second
 * button gives "3-4".
 */
public static String _sismarange = "";
/**
 * Whether an alarm is scheduled; _settime_click flips it after each successful set or clear.
 */
public static boolean _alarmset = false;
public ButtonWrapper _settime = null;
public ButtonWrapper _spare = null;
public CompoundButtonWrapper.RadioButtonWrapper _radiobutton4 = null;
public CompoundButtonWrapper.RadioButtonWrapper _radiobutton3 = null;
public CompoundButtonWrapper.RadioButtonWrapper _radiobutton2 = null;
public CompoundButtonWrapper.RadioButtonWrapper _radiobutton1 = null;
public LabelWrapper _label1 = null;
public LabelWrapper _label2 = null;
public LabelWrapper _label3 = null;
public static LayoutValues _layoutvalues = null;
public CompoundButtonWrapper.ToggleButtonWrapper _togglebutton1 = null;
public static PhoneEvents _phoneevents = null;
public static VBBright _vbbright = null;
/**
 * Brightness read before night mode, restored as value/255; for example 178 is restored as about
 * 0.70.
 */
public static int _screenbrightness = 0;
public Timer _clocktimer = null;
public Timer _alarmtimer = null;
public Timer _sismastarttimer = null;
public ImageViewWrapper _imageview1 = null;
public static String _appname = "";
public static String _alarmofftext = "";
public static String _alarmtitle = "";
public static String _alarmprefix = "";
public static String _alarmactivetext = "";
public ImageViewWrapper _imageview2 = null;
public static String _sismaofftext = "";
public static String _sismaontext = "";
public static String _sismaonbanner = "";
public static String _alarmactivatedtext = "";
public static String _sismanotiftitle = "";
public static String _sismaleveltext = "";
public static String _selecttimetext = "";
public static String _aborttext = "";
public static String _nightmodetext = "";
public static String _alarmwillringtext = "";
public static String _hoursandtext = "";
public static String _minutestext = "";
public static String _activatedfortext = "";
public static String _dateseparatortext = "";
public static String _sismastarttoast = "";
public static String _sismacautiontext = "";
public ImageViewWrapper _imageview3 = null;
public ImageViewWrapper _imageview4 = null;
public ImageViewWrapper _imageview5 = null;
public ImageViewWrapper _imageview6 = null;
public static String _landscapetext = "";
public static String _sensitivitytitle = "";
public static String _helptext = "";
public static String _quickguidetitle = "";
public static String _sensitivityadjusttitle = "";
public static String _compensationtext = "";
public static String _helpurl = "";
public static String _chooseorientationtitle = "";
public static String _portraittext = "";
public static String _orientationtitle = "";
public static String _chooseformattitle = "";
public static String _formattitle = "";
public static String _devicetimeformat = "";
/**
 * 12 or 24, derived from _timeformat; it picks the time dialog mode and the AM/PM label handling.
 */
public static int _hourformat = 0;
public static String _alarmfiletext = "";
public static String _devicelocale = "";
public Reflection _reflection = null;
/**
 * Zero-length argument arrays for the reflective call to Locale.getDefault, which takes no
 * parameters.
 */
public Object[] _args = null;
public static String[] _emptyarray = null;
public InputDialog.NumberDialog _numberdialog = null;
public static int _sparint1 = 0;
public static int _sparint2 = 0;
/**
 * Full height of imageview5 read after the layout is loaded; the battery overlay is sized from it.
 */
public static int _imageheight = 0;
public PanelWrapper _calibrationpanel = null;
public SeekBarWrapper _seekbar1 = null;
public ButtonWrapper _calibra_ok = null;
public ButtonWrapper _calibra_exit = null;
public LabelWrapper _label_calibra = null;
public ImageViewWrapper _imageadj = null;
public LabelWrapper _label_ampm = null;
public WebViewWrapper _helpwebview = null;
public alarmservice _alarmservice = null;
public sisma1 _sisma1 = null;
public sisma2 _sisma2 = null;
public sisma3 _sisma3 = null;
public sisma4 _sisma4 = null;
/**
 * Builds the process-wide objects once per process: notifications, phone helpers, the asset
 * typeface and brightness control; the paired assignments leave _powersavemode true and the other
 * flags false.
 */
public static String _process_globals() throws Exception{
_alarmhour = 0;
_alarmminute = 0;
_orientation = 0;
_timeformat = 0;
_alarmnotification = new NotificationWrapper();
_sismanotification = new NotificationWrapper();
_currenttime = 0L;
_typeface = new TypefaceWrapper();
_phone = new Phone();
_phonewakestate = new Phone.PhoneWakeState();
_servicename = "";
// The initial service name is set here; checking any radio button replaces it with one of the
// sisma names.
_servicename = BA.__b(new byte[]{}, 525506);
_sismachecked = false;
_sismachecked = false;
_sisma_activated = false;
_sisma_activated = false;
_powersavemode = false;
_powersavemode = true;
_alarmset = false;
_alarmset = false;
// The asset typeface is loaded once per process and reused by label1 and label3 on every creation.
_typeface.setObject(Common.Typeface.LoadFromAssets(BA.__b(new byte[]{}, 886297)));
_layoutvalues = new LayoutValues();
_phoneevents = new PhoneEvents();
_vbbright = new VBBright();
_screenbrightness = 0;
return "";
}
/**
 * Gives the new instance fresh wrappers for all of its views and timers through mostCurrent and
 * clears the texts that activity_create fills in, so nothing from an older instance is reused.
 */
public static String _globals() throws Exception{
main.mostCurrent._labelbattery = new LabelWrapper();
_sismarange = "";
// Default range text, the same one the second radio button sets.
_sismarange = "3-4";
_appname = "";
_alarmofftext = "";
_alarmtitle = "";
_alarmprefix = "";
_alarmactivetext = "";
_sismaofftext = "";
_sismaontext = "";
_sismaonbanner = "";
_alarmactivatedtext = "";
_sismanotiftitle = "";
_sismaleveltext = "";
_selecttimetext = "";
_aborttext = "";
_alarmwillringtext = "";
_hoursandtext = "";
_minutestext = "";
_activatedfortext = "";
_dateseparatortext = "";
_sismastarttoast = "";
_sismacautiontext = "";
_nightmodetext = "";
_sensitivitytitle = "";
_helptext = "";
_quickguidetitle = "";
_sensitivityadjusttitle = "";
_compensationtext = "";
_helpurl = "";
_chooseorientationtitle = "";
_landscapetext = "";
_portraittext = "";
_orientationtitle = "";
_chooseformattitle = "";
_formattitle = "";
_devicetimeformat = "";
_hourformat = 0;
main.mostCurrent._settime = new ButtonWrapper();
main.mostCurrent._spare = new ButtonWrapper();
main.mostCurrent._radiobutton4 = new CompoundButtonWrapper.RadioButtonWrapper();
main.mostCurrent._radiobutton3 = new CompoundButtonWrapper.RadioButtonWrapper();
main.mostCurrent._radiobutton2 = new CompoundButtonWrapper.RadioButtonWrapper();
main.mostCurrent._radiobutton1 = new CompoundButtonWrapper.RadioButtonWrapper();
main.mostCurrent._label1 = new LabelWrapper();
main.mostCurrent._label2 = new LabelWrapper();
main.mostCurrent._label3 = new LabelWrapper();
main.mostCurrent._togglebutton1 = new CompoundButtonWrapper.ToggleButtonWrapper();
main.mostCurrent._clocktimer = new Timer();
main.mostCurrent._alarmtimer = new Timer();
main.mostCurrent._sismastarttimer = new Timer();
main.mostCurrent._imageview1 = new ImageViewWrapper();
main.mostCurrent._imageview2 = new ImageViewWrapper();
main.mostCurrent._imageview3 = new ImageViewWrapper();
main.mostCurrent._imageview4 = new ImageViewWrapper();
main.mostCurrent._imageview5 = new ImageViewWrapper();
main.mostCurrent._imageview6 = new ImageViewWrapper();
_alarmfiletext = "";
_devicelocale = "";
main.mostCurrent._reflection = new Reflection();
main.mostCurrent._args = new Object[0];
{
int d0 = main.mostCurrent._args.length;
for (int i0 = 0;i0 < d0;i0++) {
main.mostCurrent._args[i0] = new Object();
}
}
_emptyarray = new String[0];
Arrays.fill(_emptyarray,"");
main.mostCurrent._numberdialog = new InputDialog.NumberDialog();
_sparint1 = 0;
_sparint2 = 0;
_imageheight = 0;
main.mostCurrent._calibrationpanel = new PanelWrapper();
main.mostCurrent._seekbar1 = new SeekBarWrapper();
main.mostCurrent._calibra_ok = new ButtonWrapper();
main.mostCurrent._calibra_exit = new ButtonWrapper();
main.mostCurrent._label_calibra = new LabelWrapper();
main.mostCurrent._imageadj = new ImageViewWrapper();
main.mostCurrent._label_ampm = new LabelWrapper();
main.mostCurrent._helpwebview = new WebViewWrapper();
return "";
}
/**
 * Sets the texts in one language, makes sure the setting files exist, applies orientation and time
 * format, adds the menu, starts the clock timer, loads both layouts, adapts positions to the
 * screen, restores a saved alarm and starts battery monitoring.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// Reads the default locale through reflection; String.valueOf gives its text form, such as
// language and country joined by an underscore.
main.mostCurrent._devicelocale = String.valueOf(mostCurrent._reflection.RunStaticMethod("java.util.Locale","getDefault",mostCurrent._args,_emptyarray));
// This test picks between the Italian texts in the first branch and the English texts in the
// second, including the help page in the matching language.
if (main.mostCurrent._devicelocale.equals("")) {
main.mostCurrent._appname = "SismoSveglia";
main.mostCurrent._alarmofftext = "Sveglia OFF";
main.mostCurrent._alarmtitle = "Sveglia";
main.mostCurrent._alarmprefix = "Sveglia  ";
main.mostCurrent._alarmactivetext = "Sveglia ATTIVA";
main.mostCurrent._sismaofftext = "SismoSveglia OFF";
main.mostCurrent._sismaontext = "SismoSveglia ON";
main.mostCurrent._sismaonbanner = "((   SismoSveglia ON   ))";
main.mostCurrent._alarmactivatedtext = "Sveglia attivata ";
main.mostCurrent._sismanotiftitle = "SismoSveglia ON";
main.mostCurrent._sismaleveltext = "Livello di guardia ";
main.mostCurrent._selecttimetext = "Seleziona l'ora per la sveglia";
main.mostCurrent._aborttext = "Annulla";
main.mostCurrent._alarmwillringtext = "La sveglia si azionerà tra: ";
main.mostCurrent._hoursandtext = "";
main.mostCurrent._minutestext = " minuti";
main.mostCurrent._activatedfortext = "Attivata per le ";
main.mostCurrent._dateseparatortext = " del ";
main.mostCurrent._sismastarttoast = "SismoSveglia attiva tra 7 secondi";
main.mostCurrent._sismacautiontext = "ATTENZIONE non muovere SismoSveglia ON";
main.mostCurrent._nightmodetext = "Modalità notturna ' SEMPRE ACCESO ' è indispensabile collegare il caricabatterie";
main.mostCurrent._sensitivitytitle = "SENSIBILITA'";
main.mostCurrent._helptext = "L'uso dell'applicazione è volutamente semplice ed essenziale. Premere su 'Sveglia' per attivare ed disattivare la sveglia ed impostare l'orario (quando suona, la sveglia potrà essere disattivata anche muovendo semplicemente il terminale).Premere su 'SismoSveglia' per attivare ed disattivare l'allarme Sisma e selezionare la sensibilità desiderata ( eventualmente cambiare l'impostazione di compensazione nel menù, per adattarla al vostro apparecchio). L'allarme Sisma si disattiverà automaticamente al suono della sveglia. Premendo sull'orologio è possibile attivare la modalità notturna 'SEMPRE ACCESO' (Con il carica batterie inserito..., altrimenti il terminale si scaricherà dopo poche ore).";
main.mostCurrent._quickguidetitle = "Guida Rapida";
main.mostCurrent._sensitivityadjusttitle = "Comp.Sensibilità";
main.mostCurrent._compensationtext = "Il valore di compensazione è ";
main.mostCurrent._helpurl = "file:///android_asset/help_files/guida_it.html";
main.mostCurrent._chooseorientationtitle = "Scegli Orientamento";
main.mostCurrent._landscapetext = "Orizzontale";
main.mostCurrent._portraittext = "Verticale";
main.mostCurrent._orientationtitle = "Orientamento";
main.mostCurrent._chooseformattitle = "Scegli formato ore";
main.mostCurrent._formattitle = "Formato ore";
 }else {
main.mostCurrent._appname = "QuakeAlarm";
main.mostCurrent._alarmofftext = "Alarm OFF";
main.mostCurrent._alarmtitle = "Alarm";
main.mostCurrent._alarmprefix = "Alarm  ";
main.mostCurrent._alarmactivetext = "Alarm ON";
main.mostCurrent._sismaofftext = "QuakeAlarm OFF";
main.mostCurrent._sismaontext = "QuakeAlarm ON";
main.mostCurrent._sismaonbanner = "((    QuakeAlarm ON    ))";
main.mostCurrent._alarmactivatedtext = "Alarm activated at ";
main.mostCurrent._sismanotiftitle = "QuakeAlarm ON";
main.mostCurrent._sismaleveltext = "Alert level ";
main.mostCurrent._selecttimetext = "Select the alarm time";
main.mostCurrent._aborttext = "Abort";
main.mostCurrent._alarmwillringtext = "The alarm is activated: ";
main.mostCurrent._hoursandtext = " hours and ";
main.mostCurrent._minutestext = " min.";
main.mostCurrent._activatedfortext = "Activated for ";
main.mostCurrent._dateseparatortext = "";
main.mostCurrent._sismastarttoast = "QuakeAlarm active in 7 seconds";
main.mostCurrent._sismacautiontext = "CAUTION Do not move QuakeAlarm ON";
main.mostCurrent._nightmodetext = "Night Mode ' ALWAYS ON ' is essential to connect the charger";
main.mostCurrent._sensitivitytitle = "SENSITIVITY";
main.mostCurrent._helptext = "The use of the application is intentionally simple and essential. Press 'Alarm' to activate and deactivate the alarm and set the time (when it plays, the alarm can be disabled by simply moving the device). Press the 'QuakeAlarm' to activate and deactivate the alarm Quake and select the wilful sensitivity (it's possible to change the Sensitivity adjust in the menu to suit your smartphone). The QuakeAlarm is automatically deactivated at the alarm sound. Pressing on the clock, you can activate night mode 'ALWAYS ON' (With the charger plugged in, otherwise the device will be discharged after a few hours)";
main.mostCurrent._quickguidetitle = "Quick Guide";
main.mostCurrent._sensitivityadjusttitle = "Sensitivity adjust";
main.mostCurrent._compensationtext = "The compensation value is ";
main.mostCurrent._helpurl = "file:///android_asset/help_files/guida_en.html";
main.mostCurrent._chooseorientationtitle = "Choose Orientation";
main.mostCurrent._landscapetext = "Landscape";
main.mostCurrent._portraittext = "Portrait";
main.mostCurrent._orientationtitle = "Orientation";
main.mostCurrent._chooseformattitle = "Choose time format";
main.mostCurrent._formattitle = "Time format";
 };
// Create the settings files with their defaults on first run
if (Common.Not(Common.File.Exists(Common.File.getDirInternal(),"alarm.txt"))) {
// An empty alarm.txt means no alarm is set; the defaults below give 07:30 as the first suggested
// time, compensation 5, automatic orientation and device time format.
Common.File.WriteString(Common.File.getDirInternal(),"alarm.txt","");
 };
if (Common.Not(Common.File.Exists(Common.File.getDirInternal(),"orex.txt"))) {
Common.File.WriteString(Common.File.getDirInternal(),"orex.txt","7");
 };
if (Common.Not(Common.File.Exists(Common.File.getDirInternal(),"minex.txt"))) {
Common.File.WriteString(Common.File.getDirInternal(),"minex.txt","30");
 };
if (Common.Not(Common.File.Exists(Common.File.getDirInternal(),"tar.txt"))) {
Common.File.WriteString(Common.File.getDirInternal(),"tar.txt","5");
 };
if (Common.Not(Common.File.Exists(Common.File.getDirInternal(),"orien.txt"))) {
Common.File.WriteString(Common.File.getDirInternal(),"orien.txt","-1");
 };
if (Common.Not(Common.File.Exists(Common.File.getDirInternal(),"format.txt"))) {
Common.File.WriteString(Common.File.getDirInternal(),"format.txt","2");
 };
// Values are parsed as double and then cast, so both "7" and "7.0" work; text that is not a number
// throws here.
main._orientation = (int) (Double.parseDouble(Common.File.ReadString(Common.File.getDirInternal(),"orien.txt")));
main._timeformat = (int) (Double.parseDouble(Common.File.ReadString(Common.File.getDirInternal(),"format.txt")));
// Each creation starts in normal mode, whatever the mode was before.
main._powersavemode = true;
main._phone.SetScreenOrientation(processBA,main._orientation);
// Each menu item's event name routes its clicks: orientation, formato, taratura and guida reach
// the matching _click methods.
mostCurrent._activity.AddMenuItem2(mostCurrent._orientationtitle,"orientation",(Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"Orientation.png").getObject()));
mostCurrent._activity.AddMenuItem2(mostCurrent._formattitle,"formato",(Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"ampm.png").getObject()));
mostCurrent._activity.AddMenuItem2(mostCurrent._sensitivityadjusttitle,"taratura",(Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"").getObject()));
mostCurrent._activity.AddMenuItem2(mostCurrent._quickguidetitle,"Guida",(Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"help.png").getObject()));
// 2 = follow the device setting, 1 = 12h, 0 = 24h
if (main._timeformat==2) {
// With format 2 the hour format, 12 or 24, is derived from the device default time format.
mostCurrent._devicetimeformat = Common.DateTime.getDeviceDefaultTimeFormat();
if (mostCurrent._devicetimeformat.equals("")) {
main._hourformat = (int) (12);
 }else {
main._hourformat = (int) (24);
 };
 }else {
if (main._timeformat==1) {
main._hourformat = (int) (12);
 };
if (main._timeformat==0) {
main._hourformat = (int) (24);
 };
 };
mostCurrent._helpwebview.Initialize(mostCurrent.activityBA,"WebView1");
// Timer1 fires every 5000 ms and is enabled at once; Timers (10000 ms) and Timers2 (4000 ms) stay
// off until resume or the toggle turns them on.
mostCurrent._clocktimer.Initialize(processBA,"Timer1",5000L);
mostCurrent._clocktimer.setEnabled(Common.True);
mostCurrent._alarmtimer.Initialize(processBA,"Timers",10000L);
mostCurrent._sismastarttimer.Initialize(processBA,"Timers2",4000L);
// The main layout is loaded only after the views exist from _globals and the timers are set up.
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
main._layoutvalues = Common.GetDeviceLayoutValues(mostCurrent.activityBA);
// The alarm timer runs only after activity_resume finds the alarm service running.
mostCurrent._alarmtimer.setEnabled(Common.False);
mostCurrent._calibrationpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._calibrationpanel.LoadLayout("calibration",mostCurrent.activityBA);
// The calibration panel spans the full width and starts at 40% of the height, 65% of the height
// tall; on a screen 800 px high it starts at 320 and is 520 tall, and it stays hidden until
// _taratura_click.
mostCurrent._activity.AddView(mostCurrent._calibrationpanel.getObject(),0,
		Common.PerYToCurrent(40.0F,mostCurrent.activityBA),
		Common.PerXToCurrent(100.0F,mostCurrent.activityBA),
		Common.PerYToCurrent(65.0F,mostCurrent.activityBA));
mostCurrent._calibrationpanel.setColor(Common.Colors.RGB((int) (22),(int) (64),(int) (104)));
mostCurrent._label_calibra.setText(mostCurrent._sensitivityadjusttitle);
mostCurrent._calibrationpanel.setVisible(Common.False);
// Taller than wide is portrait: the battery label and images are hidden there and the toggle uses
// the banner text when on.
if (mostCurrent._activity.getHeight()>mostCurrent._activity.getWidth()) {
if (main._layoutvalues.Width>=250) {
mostCurrent._imageview1.SetBackgroundImage((Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"quakebackok320.png").getObject()));
 };
mostCurrent._labelbattery.setVisible(Common.False);
mostCurrent._imageview2.setVisible(Common.False);
mostCurrent._imageview4.setVisible(Common.False);
mostCurrent._imageview5.setVisible(Common.False);
mostCurrent._imageview6.setVisible(Common.False);
mostCurrent._togglebutton1.setTextOn(mostCurrent._sismaonbanner);
 }else {
mostCurrent._imageview1.SetBackgroundImage((Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"quakebackok480.png").getObject()));
mostCurrent._togglebutton1.setTextOn(mostCurrent._sismaontext);
mostCurrent._label1.setTextSize((float) (180));
// Centres imageadj on 50.5% of the width; on an 800 px wide screen with a 100 px image its left
// becomes 404 - 50 = 354.
mostCurrent._imageadj.setLeft((int) (Common.PerXToCurrent(50.5F,mostCurrent.activityBA)-mostCurrent._imageadj.getWidth()/(double)2));
// Width thresholds add up: a width of 850 passes both the 490 and 810 tests, so imageview3 moves
// right by 70 + 60 = 130.
if (main._layoutvalues.Width<=330) {
mostCurrent._label1.setTextSize((float) (160));
mostCurrent._settime.setTextSize((float) (18));
mostCurrent._togglebutton1.setTextSize((float) (20));
mostCurrent._labelbattery.setTextSize((float) (20));
 };
if (main._layoutvalues.Width>=490) {
mostCurrent._imageview3.setLeft(mostCurrent._imageview3.getLeft()+70);
mostCurrent._imageview2.setLeft(mostCurrent._imageview2.getLeft()+60);
mostCurrent._imageview4.setLeft(mostCurrent._imageview4.getLeft()+60);
mostCurrent._imageview5.setLeft(mostCurrent._imageview5.getLeft()+60);
mostCurrent._imageview6.setLeft(mostCurrent._imageview6.getLeft()+50);
mostCurrent._togglebutton1.setLeft(mostCurrent._togglebutton1.getLeft()+65);
mostCurrent._labelbattery.setLeft(mostCurrent._labelbattery.getLeft()+60);
mostCurrent._label1.setLeft(mostCurrent._label1.getLeft()+25);
mostCurrent._settime.setLeft(mostCurrent._settime.getLeft()+20);
mostCurrent._label_ampm.setLeft(mostCurrent._label_ampm.getLeft()+15);
 };
if (main._layoutvalues.Width>=810) {
mostCurrent._imageview3.setLeft(mostCurrent._imageview3.getLeft()+60);
mostCurrent._togglebutton1.setLeft(mostCurrent._togglebutton1.getLeft()+38);
mostCurrent._settime.setLeft(mostCurrent._settime.getLeft()+10);
mostCurrent._imageview6.setLeft(mostCurrent._imageview6.getLeft()+20);
 };
 };
mostCurrent._label1.setTypeface(main._typeface.getObject());
mostCurrent._label2.setText(mostCurrent._appname);
mostCurrent._label3.setTextColor(Common.Colors.RGB((int) (15),(int) (15),(int) (65)));
mostCurrent._label3.setTypeface(main._typeface.getObject());
mostCurrent._label3.setText(mostCurrent._sensitivitytitle);
mostCurrent._togglebutton1.setTextOff(mostCurrent._sismaofftext);
mostCurrent._settime.setText(mostCurrent._alarmofftext);
if (main._hourformat==12) {
Common.DateTime.setTimeFormat("");
 };
if (main._hourformat==24) {
Common.DateTime.setTimeFormat("");
 };
// The clock is drawn right away; Timer1 refreshes it every five seconds through activity_resume.
main._currenttime = Common.DateTime.getNow();
mostCurrent._label1.setText(Common.DateTime.Time(main._currenttime));
mostCurrent._settime.setColor(Common.Colors.Transparent);
mostCurrent._settime.setTextColor(Common.Colors.RGB((int) (25),(int) (25),(int) (70)));
mostCurrent._togglebutton1.setColor(Common.Colors.Transparent);
mostCurrent._togglebutton1.setTextColor(Common.Colors.RGB((int) (25),(int) (25),(int) (70)));
mostCurrent._alarmfiletext = Common.File.ReadString(Common.File.getDirInternal(),"alarm.txt");
// Read after the layout is loaded, when imageview5 has its layout height.
main._imageheight = mostCurrent._imageview5.getHeight();
// A previously set alarm is shown again
if (!mostCurrent._alarmfiletext.equals("")) {
mostCurrent._settime.setText(mostCurrent._alarmprefix+mostCurrent._alarmfiletext);
mostCurrent._settime.setTextColor(Common.Colors.RGB((int) (255),(int) (102),(int) (0)));
main._alarmset = Common.True;
 }else {
// Notification id 1 is the alarm and id 2 the quake alarm; with no saved alarm, any stale alarm
// notification is removed.
main._alarmnotification.Cancel((int) (1));
 };
// The "PE" prefix routes battery broadcasts to _pe_batterychanged.
main._phoneevents.Initialize(processBA,"PE");
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Night mode keeps the screen on only while the app shows; resume takes the keep-alive again. The
// partial lock stays, as the quake services share it.
if (Common.Not(main._powersavemode)) {
main._phonewakestate.ReleaseKeepAlive();
 };
return "";
}
/**
 * Besides the resume event, Timer1 calls this every five seconds and _formato_click calls it after
 * a change, so it refreshes the clock and checks the services each time.
 */
public static String  _activity_resume() throws Exception{
if (_hourformat==12) {
Common.DateTime.setTimeFormat("");
mostCurrent._label_ampm.setText(Common.DateTime.Time(_currenttime));
if ((mostCurrent._label_ampm.getText()).equals("")) {
mostCurrent._label_ampm.setText("");
 };
if ((mostCurrent._label_ampm.getText()).equals("")) {
mostCurrent._label_ampm.setText("");
 };
Common.DateTime.setTimeFormat("");
 };
if (_hourformat==24) {
Common.DateTime.setTimeFormat("");
mostCurrent._label_ampm.setText("");
 };
_currenttime = Common.DateTime.getNow();
mostCurrent._label1.setText(Common.DateTime.Time(_currenttime));
// When the quake alarm is off, the chosen service is stopped and unscheduled on every pass, so one
// left over is shut down within five seconds.
if (_sisma_activated) {
mostCurrent._togglebutton1.setChecked(Common.True);
 }else {
mostCurrent._togglebutton1.setChecked(Common.False);
Common.StopService(mostCurrent.activityBA,_servicename);
Common.CancelScheduledService(mostCurrent.activityBA,_servicename);
_sismanotification.Cancel((int) (2));
_sisma_activated = Common.False;
 };
// The alarm service is running: the alarm is ringing, so the quake alarm is switched off
if (Common.Not(Common.IsPaused(mostCurrent.activityBA,mostCurrent._alarmservice.getObject()))) {
// The label turns orange, and ten seconds later the Timers tick shows the activated text in green.
mostCurrent._settime.setText(mostCurrent._alarmactivetext);
mostCurrent._settime.setTextColor(Common.Colors.RGB((int) (255),(int) (102),(int) (0)));
_alarmnotification.Cancel((int) (1));
Common.StopService(mostCurrent.activityBA,_servicename);
Common.CancelScheduledService(mostCurrent.activityBA,_servicename);
_sismanotification.Cancel((int) (2));
_sisma_activated = Common.False;
mostCurrent._alarmtimer.setEnabled(Common.True);
mostCurrent._togglebutton1.setChecked(Common.False);
 };
if (Common.Not(main._powersavemode)) {
main._phonewakestate.KeepAlive(processBA,Common.True);
 };
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Back first closes the calibration panel, then the help view, and only when neither shows is
// false returned so Android handles Back; with both visible, one press closes only the panel.
if (_keycode==Common.KeyCodes.KEYCODE_BACK) {
if (mostCurrent._calibrationpanel.getVisible()) {
mostCurrent._calibrationpanel.setVisible(Common.False);
mostCurrent._settime.setEnabled(Common.True);
mostCurrent._settime.setVisible(Common.True);
mostCurrent._togglebutton1.setEnabled(Common.True);
mostCurrent._radiobutton1.setEnabled(Common.True);
mostCurrent._radiobutton2.setEnabled(Common.True);
mostCurrent._radiobutton3.setEnabled(Common.True);
mostCurrent._radiobutton4.setEnabled(Common.True);
return true;
 };
if (mostCurrent._helpwebview.getVisible()) {
mostCurrent._helpwebview.setVisible(Common.False);
mostCurrent._helpwebview.RemoveView();
return true;
 };
 };
return false;
}
/**
 * Closes the calibration panel without writing tar.txt and re-enables the controls that
 * _taratura_click disabled.
 */
public static String  _calibra_exit_click() throws Exception{
mostCurrent._calibrationpanel.setVisible(Common.False);
mostCurrent._settime.setEnabled(Common.True);
mostCurrent._settime.setVisible(Common.True);
mostCurrent._togglebutton1.setEnabled(Common.True);
mostCurrent._radiobutton1.setEnabled(Common.True);
mostCurrent._radiobutton2.setEnabled(Common.True);
mostCurrent._radiobutton3.setEnabled(Common.True);
mostCurrent._radiobutton4.setEnabled(Common.True);
return "";
}
public static String  _calibra_ok_click() throws Exception{
// Saves the number held by the dialog object, which the seek bar keeps in step; for a seek bar at
// 8 the file gets "8".
Common.File.WriteString(Common.File.getDirInternal(),"tar.txt",BA.NumberToString(mostCurrent._numberdialog.getNumber()));
mostCurrent._calibrationpanel.setVisible(Common.False);
mostCurrent._activity.RemoveView();
mostCurrent._settime.setEnabled(Common.True);
mostCurrent._settime.setVisible(Common.True);
mostCurrent._togglebutton1.setEnabled(Common.True);
mostCurrent._radiobutton1.setEnabled(Common.True);
mostCurrent._radiobutton2.setEnabled(Common.True);
mostCurrent._radiobutton3.setEnabled(Common.True);
mostCurrent._radiobutton4.setEnabled(Common.True);
return "";
}
/**
 * Stops and unschedules the alarm service and removes its notification; _alarmset and alarm.txt
 * are left as they are.
 */
public static String  _cancelalarm_click() throws Exception{
_alarmnotification.Cancel((int) (1));
Common.StopService(mostCurrent.activityBA,mostCurrent._alarmservice.getObject());
Common.CancelScheduledService(mostCurrent.activityBA,mostCurrent._alarmservice.getObject());
mostCurrent._settime.setTextColor(Common.Colors.RGB((int) (25),(int) (25),(int) (70)));
return "";
}
/**
 * The list index is the format code itself (0, 1 or 2) and starts on the current choice; a chosen
 * value is stored in format.txt and turned into _hourformat.
 */
public static String  _formato_click() throws Exception{
List _lst = new List();
_lst.Initialize();
_lst.AddAll(Common.ArrayToList(new String[]{"","",""}));
_timeformat = Common.InputList(_lst,mostCurrent._chooseformattitle,_timeformat,mostCurrent.activityBA);
if (_timeformat!=Common.DialogResponse.CANCEL) {
Common.File.WriteString(Common.File.getDirInternal(),"format.txt",BA.NumberToString(_timeformat));
if (_timeformat==2) {
mostCurrent._devicetimeformat = Common.DateTime.getDeviceDefaultTimeFormat();
if (mostCurrent._devicetimeformat.equals("")) {
_hourformat = (int) (12);
 }else {
_hourformat = (int) (24);
 };
 }else {
if (_timeformat==1) {
_hourformat = (int) (12);
 };
if (_timeformat==0) {
_hourformat = (int) (24);
 };
 };
 };
// Redraws the clock and AM/PM label at once in the new format.
_activity_resume();
return "";
}
public static String  _guida_click() throws Exception{
// A view that already has a parent cannot be added again, so a showing help view is removed first.
if (mostCurrent._helpwebview.getVisible()) {
mostCurrent._helpwebview.setVisible(Common.False);
mostCurrent._helpwebview.RemoveView();
 };
// Width and height of -1 make the web view fill the screen; Back or another menu click removes it.
mostCurrent._activity.AddView(mostCurrent._helpwebview.getObject(),0,0,-1,-1);
mostCurrent._helpwebview.LoadUrl(mostCurrent._helpurl);
mostCurrent._helpwebview.setVisible(Common.True);
return "";
}
public static String  _imageview3_click() throws Exception{
Common.ToastMessageShow("",Common.True);
return "";
}
/**
 * Enters night mode when in normal mode and leaves it otherwise: dims the screen, holds it on and
 * takes a partial wake lock, then undoes all of it; the mode flag is flipped at the end.
 */
public static String  _label1_click() throws Exception{
if (main._powersavemode) {
// Keep the current brightness so it can be restored later
main._screenbrightness = main._vbbright.VBGet();
mostCurrent._label1.setTextColor(Common.Colors.Green);
mostCurrent._label_ampm.setTextColor(Common.Colors.Green);
mostCurrent._imageview1.setVisible(Common.False);
mostCurrent._imageview6.setVisible(Common.False);
mostCurrent._imageview3.setVisible(Common.False);
Common.ToastMessageShow(mostCurrent._nightmodetext,Common.True);
mostCurrent._imageview2.setBitmap((Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"battve.png").getObject()));
// 0.07 is a fraction of full brightness, so the screen stays barely lit.
main._phone.SetScreenBrightness(processBA,0.07F);
main._phonewakestate.KeepAlive(processBA,Common.True);
main._phonewakestate.PartialLock(processBA);
mostCurrent._radiobutton1.setVisible(Common.False);
mostCurrent._radiobutton2.setVisible(Common.False);
mostCurrent._radiobutton3.setVisible(Common.False);
mostCurrent._radiobutton4.setVisible(Common.False);
mostCurrent._label2.setVisible(Common.False);
mostCurrent._label3.setVisible(Common.False);
 }else {
mostCurrent._label1.setTextColor(Common.Colors.RGB((int) (135),(int) (206),(int) (250)));
mostCurrent._label_ampm.setTextColor(Common.Colors.RGB((int) (135),(int) (206),(int) (250)));
mostCurrent._imageview1.setVisible(Common.True);
mostCurrent._imageview3.setVisible(Common.True);
mostCurrent._imageview2.setBitmap((Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"battaz.png").getObject()));
mostCurrent._imageview6.setVisible(Common.True);
// Restores the saved level as a fraction, for example 255 becomes 1.0.
main._phone.SetScreenBrightness(processBA,(float) (main._screenbrightness/(double)255));
main._phonewakestate.ReleaseKeepAlive();
main._phonewakestate.ReleasePartialLock();
mostCurrent._radiobutton1.setVisible(Common.True);
mostCurrent._radiobutton2.setVisible(Common.True);
mostCurrent._radiobutton3.setVisible(Common.True);
mostCurrent._radiobutton4.setVisible(Common.True);
mostCurrent._label2.setVisible(Common.True);
mostCurrent._label3.setVisible(Common.True);
 };
main._powersavemode = Common.Not(main._powersavemode);
return "";
}
public static String  _orient_click() throws Exception{
Common.Msgbox("orientamento","orizzontale",mostCurrent.activityBA);
return "";
}
/**
 * Shows the three orientation choices with the current one selected, then applies the chosen value
 * and stores it in orien.txt.
 */
public static String  _orientation_click() throws Exception{
List _lst = new List();
_lst.Initialize();
String[] _choices = new String[3];
_choices[0] = mostCurrent._portraittext;
_choices[1] = mostCurrent._landscapetext;
_choices[2] = "Auto";
_lst.AddAll(Common.ArrayToList(_choices));
// Map the screen orientation value to the list index (portrait, landscape, auto)
if (_orientation==-1) {
// Stored -1 becomes index 2, and the next tests do not match it, so Auto is preselected.
_orientation = (int) (2);};
if (_orientation==1) {
_orientation = (int) (0);
 }else if (_orientation==0) {
_orientation = (int) (1);
 };
_orientation = Common.InputList(_lst,mostCurrent._chooseorientationtitle,_orientation,mostCurrent.activityBA);
// Index 2 turns back into -1 before the cancel test; for example choosing Landscape gives index 1,
// which becomes 0 and is written as "0".
if (_orientation==2) {
_orientation = (int) (-1);};
if (_orientation!=Common.DialogResponse.CANCEL) {
// Map the list index back to the screen orientation value
if (_orientation==0) {
_orientation = (int) (1);
 }else if (_orientation==1) {
_orientation = (int) (0);
 };
main._phone.SetScreenOrientation(processBA,_orientation);
Common.File.WriteString(Common.File.getDirInternal(),"orien.txt",BA.NumberToString(_orientation));
 };
return "";
}
/**
 * Shows the level as a percentage; the plug icon follows the charger state only in landscape,
 * where the battery images are visible.
 */
public static String  _pe_batterychanged(int _level,int _scale,boolean _plugged,IntentWrapper _intent1) throws Exception{
mostCurrent._labelbattery.setText(BA.NumberToString(_level)+"%");
if (mostCurrent._activity.getHeight()<mostCurrent._activity.getWidth()) {
mostCurrent._imageview4.setVisible(_plugged);
 };
// Shrink the overlay over the battery image as the level rises
mostCurrent._imageview5.setHeight((int) (_imageheight-_imageheight/(double)100*_level));
return "";
}
/**
 * Only the checked event acts: it picks sisma1 with range "1-2" and restarts the quake service;
 * the event of the button being unchecked changes nothing.
 */
public static String  _radiobutton1_checkedchange(boolean _checked) throws Exception{
_sismachecked = _checked;
if (_sismachecked) {
_servicename = "sisma1";
mostCurrent._sismarange = "1-2";
_restartsismaservice();
 };
return "";
}
/**
 * Picks sisma2 with range "3-4" when checked, then restarts the quake service.
 */
public static String  _radiobutton2_checkedchange(boolean _checked) throws Exception{
_sismachecked = _checked;
if (_sismachecked) {
_servicename = "sisma2";
mostCurrent._sismarange = "3-4";
_restartsismaservice();
 };
return "";
}
/**
 * Picks sisma3 with range "5-6" when checked, then restarts the quake service.
 */
public static String  _radiobutton3_checkedchange(boolean _checked) throws Exception{
_sismachecked = _checked;
if (_sismachecked) {
_servicename = "sisma3";
mostCurrent._sismarange = "5-6";
_restartsismaservice();
 };
return "";
}
/**
 * Picks sisma4 with range "7-8" when checked, then restarts the quake service.
 */
public static String  _radiobutton4_checkedchange(boolean _checked) throws Exception{
_sismachecked = _checked;
if (_sismachecked) {
_servicename = "sisma4";
mostCurrent._sismarange = "7-8";
_restartsismaservice();
 };
return "";
}
/**
 * Clears all four sensitivity services, their schedules and notification 2, then, only if the
 * toggle is on, starts the chosen service at once without the start delay and shows the
 * notification with the new range.
 */
public static String  _restartsismaservice() throws Exception{
mostCurrent._togglebutton1.setTextColor(Common.Colors.RGB((int) (25),(int) (25),(int) (70)));
// Stop every sensitivity service before starting the selected one
Common.StopService(mostCurrent.activityBA,mostCurrent._sisma1.getObject());
Common.StopService(mostCurrent.activityBA,mostCurrent._sisma2.getObject());
Common.StopService(mostCurrent.activityBA,mostCurrent._sisma3.getObject());
Common.StopService(mostCurrent.activityBA,mostCurrent._sisma4.getObject());
Common.CancelScheduledService(mostCurrent.activityBA,mostCurrent._sisma1.getObject());
Common.CancelScheduledService(mostCurrent.activityBA,mostCurrent._sisma2.getObject());
Common.CancelScheduledService(mostCurrent.activityBA,mostCurrent._sisma3.getObject());
Common.CancelScheduledService(mostCurrent.activityBA,mostCurrent._sisma4.getObject());
_sismanotification.Cancel((int) (2));
_sisma_activated = Common.False;
if (mostCurrent._togglebutton1.getChecked()) {
Common.StartService(mostCurrent.activityBA,_servicename);
_sismanotification.Initialize();
_sismanotification.setLight(Common.False);
_sismanotification.setVibrate(Common.False);
_sismanotification.setOnGoingEvent(Common.True);
_sismanotification.setSound(Common.False);
_sismanotification.setIcon("sismas2");
_sismanotification.SetInfo(processBA,mostCurrent._sismanotiftitle,mostCurrent._sismaleveltext+mostCurrent._sismarange,"");
_sismanotification.Notify((int) (2));
_sisma_activated = Common.True;
mostCurrent._togglebutton1.setTextColor(Common.Colors.Red);
 };
return "";
}
/**
 * The number dialog serves only as a holder for the calibration value; _calibra_ok_click reads it
 * back when saving.
 */
public static String  _seekbar1_valuechanged(int _value1,boolean _userchanged) throws Exception{
mostCurrent._numberdialog.setNumber(mostCurrent._seekbar1.getValue());
return "";
}
/**
 * Toggles the alarm: with none set it asks for a time, schedules alarmservice, saves the time and
 * shows the notification; with one set it cancels everything. A dialog closed without confirming
 * returns early, so _alarmset stays false.
 */
public static String  _settime_click() throws Exception{
InputDialog.TimeDialog _timedia = null;
int _result = 0;
String _alarmtime = "";
int _ore = 0;
int _minuti = 0;
// The alarm timer is stopped first, so a pending tick does not overwrite the button text set here.
mostCurrent._alarmtimer.setEnabled(Common.False);
if (!_alarmset) {
_timedia = new InputDialog.TimeDialog();
if (_hourformat==12) {
_timedia.setIs24Hours(Common.False);};
if (_hourformat==24) {
_timedia.setIs24Hours(Common.True);};
_timedia.setHour(_alarmhour);
_timedia.setMinute(_alarmminute);
// No time chosen yet: start from the last saved alarm time
if (_timedia.getHour()==0 && _timedia.getMinute()==0) {
_timedia.setHour((int) (Double.parseDouble(Common.File.ReadString(Common.File.getDirInternal(),"orex.txt"))));
_timedia.setMinute((int) (Double.parseDouble(Common.File.ReadString(Common.File.getDirInternal(),"minex.txt"))));
 };
_result = _timedia.Show(mostCurrent._selecttimetext,"","",mostCurrent._aborttext,"",mostCurrent.activityBA,(Bitmap) Common.Null);
if (_result==Common.DialogResponse.POSITIVE) {
_alarmhour = _timedia.getHour();
_alarmminute = _timedia.getMinute();
// Alarm time today; moved to the next day if it has already passed
_alarmtime = BA.NumberToString(Common.DateTime.DateParse(Common.DateTime.Date(Common.DateTime.getNow()))+_timedia.getHour()*Common.DateTime.TicksPerHour+_timedia.getMinute()*Common.DateTime.TicksPerMinute);
if (Double.parseDouble(_alarmtime)<Common.DateTime.getNow()) {
_alarmtime = BA.NumberToString(Common.DateTime.Add((long) (Double.parseDouble(_alarmtime)),(int) (0),(int) (0),(int) (1)));};
Common.Log(Common.DateTime.Date((long) (Double.parseDouble(_alarmtime)))+" "+Common.DateTime.Time((long) (Double.parseDouble(_alarmtime))));
// At 22:00 with 07:30 chosen, today's 07:30 has passed, so tomorrow's is used: 9.5 hours ahead
// gives 9 hours and 30 minutes, shown as "09" and "30".
_ore = (int) (Common.Floor((Double.parseDouble(_alarmtime)-Common.DateTime.getNow())/Common.DateTime.TicksPerHour));
_minuti = (int) ((Double.parseDouble(_alarmtime)-Common.DateTime.getNow()-_ore*Common.DateTime.TicksPerHour)/Common.DateTime.TicksPerMinute);
Common.ToastMessageShow(mostCurrent._alarmwillringtext+Common.NumberFormat(_ore,(int) (2),(int) (0))+mostCurrent._hoursandtext+Common.NumberFormat(_minuti,(int) (2),(int) (0))+mostCurrent._minutestext,Common.True);
Common.StartServiceAt(mostCurrent.activityBA,mostCurrent._alarmservice.getObject(),(long) (Double.parseDouble(_alarmtime)),Common.True);
Common.File.WriteString(Common.File.getDirInternal(),"alarm.txt",Common.DateTime.Time((long) (Double.parseDouble(_alarmtime))));
Common.File.WriteString(Common.File.getDirInternal(),"orex.txt",BA.NumberToString(_alarmhour));
Common.File.WriteString(Common.File.getDirInternal(),"minex.txt",BA.NumberToString(_alarmminute));
_alarmnotification.Initialize();
_alarmnotification.setLight(Common.False);
_alarmnotification.setVibrate(Common.False);
_alarmnotification.setOnGoingEvent(Common.True);
_alarmnotification.setSound(Common.False);
_alarmnotification.setIcon("icosveglia2");
_alarmnotification.SetInfo(processBA,mostCurrent._alarmtitle,mostCurrent._activatedfortext+Common.DateTime.Time((long) (Double.parseDouble(_alarmtime)))+mostCurrent._dateseparatortext+Common.DateTime.Date((long) (Double.parseDouble(_alarmtime))),"");
_alarmnotification.Notify((int) (1));
mostCurrent._settime.setText(mostCurrent._alarmprefix+Common.DateTime.Time((long) (Double.parseDouble(_alarmtime))));
mostCurrent._settime.setTextColor(Common.Colors.RGB((int) (255),(int) (102),(int) (0)));
 }else {
return "";
 };
 };
// Reached only with an alarm set at entry, since setting a new alarm above leaves the flag
// unchanged until the flip at the end.
if (_alarmset) {
_alarmnotification.Cancel((int) (1));
Common.StopService(mostCurrent.activityBA,mostCurrent._alarmservice.getObject());
Common.CancelScheduledService(mostCurrent.activityBA,mostCurrent._alarmservice.getObject());
mostCurrent._settime.setText(mostCurrent._alarmofftext);
mostCurrent._settime.setTextColor(Common.Colors.RGB((int) (25),(int) (25),(int) (70)));
Common.File.WriteString(Common.File.getDirInternal(),"alarm.txt","");
 };
// The flip is the only place the flag changes: on after a set, off after a clear.
_alarmset = Common.Not(_alarmset);
return "";
}
/**
 * Disables the main controls and shows the calibration panel preloaded from tar.txt; the panel is
 * closed by _calibra_ok_click, _calibra_exit_click or Back.
 */
public static String  _taratura_click() throws Exception{
mostCurrent._settime.setEnabled(Common.False);
mostCurrent._settime.setVisible(Common.False);
mostCurrent._togglebutton1.setEnabled(Common.False);
mostCurrent._radiobutton1.setEnabled(Common.False);
mostCurrent._radiobutton2.setEnabled(Common.False);
mostCurrent._radiobutton3.setEnabled(Common.False);
mostCurrent._radiobutton4.setEnabled(Common.False);
mostCurrent._numberdialog.setNumber((int) (Double.parseDouble(Common.File.ReadString(Common.File.getDirInternal(),"tar.txt"))));
mostCurrent._seekbar1.setValue(mostCurrent._numberdialog.getNumber());
mostCurrent._calibrationpanel.setVisible(Common.True);
return "";
}
/**
 * Every five seconds redraws the clock and brings the toggle and services in step with the shared
 * flags.
 */
public static String  _timer1_tick() throws Exception{
_activity_resume();
return "";
}
/**
 * Fires once, ten seconds after the running alarm was found, showing the activated text in green,
 * and then turns itself off.
 */
public static String  _timers_tick() throws Exception{
mostCurrent._settime.setText(mostCurrent._alarmactivatedtext+Common.DateTime.Time(_currenttime));
mostCurrent._settime.setTextColor(Common.Colors.RGB((int) (0),(int) (128),(int) (0)));
mostCurrent._alarmtimer.setEnabled(Common.False);
return "";
}
/**
 * Fires once, four seconds after the quake alarm was switched on, starting the chosen service,
 * then turns itself off.
 */
public static String  _timers2_tick() throws Exception{
Common.StartService(mostCurrent.activityBA,_servicename);
mostCurrent._sismastarttimer.setEnabled(Common.False);
return "";
}
/**
 * Switching on shows the notification and the red label at once but leaves the service start to
 * Timers2; switching off stops the chosen service and its schedule and also stops the start timer,
 * so turning it off within four seconds keeps the service from starting.
 */
public static String  _togglebutton1_checkedchange(boolean _checked) throws Exception{
_sismachecked = _checked;
if (_sismachecked) {
mostCurrent._togglebutton1.setTextColor(Common.Colors.Red);
Common.ToastMessageShow(mostCurrent._sismastarttoast,Common.False);
_sismanotification.Initialize();
_sismanotification.setLight(Common.False);
_sismanotification.setVibrate(Common.False);
_sismanotification.setOnGoingEvent(Common.True);
_sismanotification.setSound(Common.False);
_sismanotification.setIcon("sismas2");
_sismanotification.SetInfo(processBA,mostCurrent._sismanotiftitle,mostCurrent._sismaleveltext+mostCurrent._sismarange,"");
_sismanotification.Notify((int) (2));
// The quake service is started later by the Timers2 tick
mostCurrent._sismastarttimer.setEnabled(Common.True);
_sisma_activated = Common.True;
 }else {
Common.StopService(mostCurrent.activityBA,_servicename);
Common.CancelScheduledService(mostCurrent.activityBA,_servicename);
_sismanotification.Cancel((int) (2));
mostCurrent._togglebutton1.setTextColor(Common.Colors.RGB((int) (25),(int) (25),(int) (70)));
mostCurrent._sismastarttimer.setEnabled(Common.False);
_sisma_activated = Common.False;
 };
return "";
}
}
