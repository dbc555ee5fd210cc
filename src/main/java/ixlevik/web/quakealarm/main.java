/*
 * Drives the main screen of an alarm-clock and quake-alarm app on Android. The lifecycle overrides
 * create one process-wide `processBA` and one per-activity `activityBA`, wait for the first layout
 * pass, and then hand named events such as "activity_create" to `processBA`. The underscored
 * static methods with matching names handle those events. Static fields hold state that outlives
 * one activity instance: the localized strings, the alarm flag, the selected sensitivity service
 * and the two notifications (ID 1 for the alarm, ID 2 for the quake alarm). The instance view
 * fields are rebuilt by `_globals` for each new activity. The alarm time and the sensitivity
 * compensation persist in small text files in the internal directory, read and written with the
 * `File` helper.
 */
package ixlevik.web.quakealarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.phone.Phone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Each Android lifecycle callback below is forwarded as a named event, and `mostCurrent` records
 * which instance is in front.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * The static handlers reach every view through this reference. `onCreate` and `onResume` set
	 * it, `onPause` clears it, and `isAnyActivityVisible` reports whether it is set.
	 */
	public static main mostCurrent;
	/**
	 * False from `onCreate` until `WaitForLayout` first sees a non-zero layout width. While it is
	 * true, further `WaitForLayout` runs return at once.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first "activity_create" event of the process has been raised. It is passed to
	 * that event as the first-time flag, and it selects between building `processBA` and finishing
	 * a previous instance in `onCreate`.
	 */
	static boolean isFirst = true;
    /**
     * Makes `initializeProcessGlobals` a one-shot per process, so recreating the activity does not
     * reset the static alarm and notification state.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	private static final boolean fullScreen = false;
	private static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. A later `onCreate` finishes it,
     * so two copies of this screen do not stay alive. `onDestroy` drops it.
     */
    public static WeakReference<Activity> previousOne;

    /**
     * Hour and minute picked in the last confirmed time dialog of this process. Both stay 0 until
     * then, which makes `_settime_click` fall back to the values saved in orex.txt and minex.txt.
     */
    public static int _alarmhours = 0;
    public static int _alarmminutes = 0;
    public static NotificationWrapper _alarmnotification = null;
    public static NotificationWrapper _sismanotification = null;
    /**
     * Tick count taken at the last clock refresh. `_timers_tick` shows it, so the shown time can
     * lag the real time by up to one clock-timer period of 5 s.
     */
    public static long _now = 0L;
    public static TypefaceWrapper _digit = null;
    public static Phone _phone = null;
    public static Phone.PhoneWakeState _phonewakestate = null;
    /**
     * Name of the sensitivity service currently chosen, one of sisma1 to sisma4. It is passed by
     * name to `StartService`, `StopService` and `CancelScheduledService`.
     */
    public static String _servicename = "";
    /**
     * Last checked state reported by any radio button or by the toggle button. Those handlers only
     * write it and then test it within the same call.
     */
    public static boolean _sismachecked = false;
    /**
     * Read by `_activity_pause` and `_activity_resume` to decide whether to drop or retake the
     * screen keep-alive, and flipped by each clock click.
     */
    public static boolean _powersavemode = false;
    /**
     * Mirrors whether alarm.txt holds a time. `_activity_create` sets it from the file, and
     * `_settime_click` flips it after each completed set or cancel.
     */
    public static boolean _alarmset = false;
    public static LayoutValues _layoutval = null;
    /**
     * Range text for the chosen sensitivity, appended to the quake notification text. For example,
     * "Alert level " + "3-4" gives "Alert level 3-4".
     */
    public static String _sismarange = "";
    public static String _appname = "";
    public static String _alarmofftext = "";
    public static String _alarmtitle = "";
    public static String _alarmprefix = "";
    public static String _alarmactivetext = "";
    public static String _sismaofftext = "";
    public static String _sismaonbanner = "";
    public static String _alarmactivatedtext = "";
    public static String _sismanotiftitle = "";
    public static String _sismaleveltext = "";
    public static String _selecttimetext = "";
    public static String _aborttext = "";
    public static String _alarmwillringtext = "";
    public static String _hoursandtext = "";
    public static String _minutestext = "";
    public static String _activatedfortext = "";
    public static String _dateseparatortext = "";
    public static String _sismastarttoast = "";
    public static String _sismacautiontext = "";
    public static String _nightmodetext = "";
    public static String _sensitivitytitle = "";
    public static String _helptext = "";
    public static String _quickguidetitle = "";
    public static String _sensitivityadjusttitle = "";
    public static String _compensationtext = "";
    public static String _compensationhinttext = "";
    public static String _alarmfiletext = "";
    public static String _devicelocale = "";
    /**
     * Empty argument and type arrays for the no-argument reflective call to `Locale.getDefault()`
     * in `_activity_create`.
     */
    public static String[] _types = null;
    /**
     * `_comp` holds the compensation value last entered in the number dialog, and `_ret` holds
     * that dialog's result code.
     */
    public static int _comp = 0;
    public static int _ret = 0;
    public Common __c = null;
    public ButtonWrapper _settime = null;
    public ButtonWrapper _cancelalarm = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radiobutton4 = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radiobutton3 = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radiobutton2 = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radiobutton1 = null;
    public LabelWrapper _label1 = null;
    public CompoundButtonWrapper.ToggleButtonWrapper _togglebutton1 = null;
    /**
     * The clock timer ticks every 5 s and reruns the resume work. The alarm timer and the
     * quake-start timer each switch themselves off after their first tick.
     */
    public Timer _clocktimer = null;
    public Timer _alarmtimer = null;
    public Timer _sismastarttimer = null;
    public Timer _times3 = null;
    public ImageViewWrapper _imageview1 = null;
    public Reflection _reflection = null;
    public Object[] _args = null;
    public LabelWrapper _label2 = null;
    public LabelWrapper _label3 = null;
    public InputDialog.NumberDialog _numberdialog = null;
    public ImageViewWrapper _imageview3 = null;
    /**
     * These service fields are used here only through `getObject()`, to name a service to start,
     * stop, unschedule or test with `IsPaused`.
     */
    public alarmservice _alarmservice = null;
    public sisma1 _sisma1 = null;
    public sisma2 _sisma2 = null;
    public sisma3 _sisma3 = null;
    public sisma4 _sisma4 = null;

    /**
     * Returns the class object of this activity.
     */
    public static Class<?> getObject() {
		return main.class;
	}
	 @Override 
	    public boolean onKeyDown(int keyCode, KeyEvent event) { 
	        // The lookup of the key handler is cached on the first key press, so later presses
	        // skip the `subExists` check.
	        if (onKeySubExist == null)
	            onKeySubExist = processBA.subExists("activity_keypress");
	        if (onKeySubExist) {
	            Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
	            // A handler that returns true, or returns nothing, consumes the key. A false
	            // result passes it to the default handling, so Back still closes the screen unless
	            // it is consumed.
	            if (res == null || res == true) {
	                return true;
	            }
	        }
	        return super.onKeyDown(keyCode, event);
	 }

    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        
        if (onKeyUpSubExist) {
            Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

	@Override
	public void onNewIntent(Intent intent) {
		// Replaces the stored intent, so a later `getIntent()` sees the newest one instead of the
		// one that created the activity.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // `_activity` is null until `afterFirstLayout` runs. A pause that arrives before then
        // skips the event entirely.
        if (_activity == null)
            return;
        // Open message boxes are dismissed before the pause event, so none stays attached to a
        // paused window.
        Msgbox.dismiss(true);
        Common.Log("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // The pause event gets `isFinishing()` as its user-closed flag: true when the activity is
        // really ending, false when it is only going to the background.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that will come back is remembered. A finishing one needs no cleanup
        // from the next `onCreate`.
        if (!activityBA.activity.isFinishing()) 
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
    }
    /**
     * Deferred resume that holds the activity weakly, so a queued message does not keep a dead
     * activity alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			// Drops the message if another instance took over or the activity paused again before
			// it ran. This avoids a resume event for the wrong activity.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            Common.Log("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posted rather than called directly, so the resume event runs after `onResume` has
        	// returned.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// Results from activities started for a result go straight to `processBA`.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	/** Requests the creation of a menu and returns true if a menu should be shown. */
    @Override
   public boolean onCreateOptionsMenu(android.view.Menu menu) {
	   super.onCreateOptionsMenu(menu);
       // Returns false, so no options menu is shown, until `addMenuItem` has run at least once.
       if (menuItems == null)
    	   return false;
       for (final B4AMenuItem bmi : menuItems) {
           android.view.MenuItem mi = menu.add(bmi.title);
           if (bmi.drawable != null)
               mi.setIcon(bmi.drawable);
           // The event name is lower-cased with `BA.cul`. "Guida" therefore raises "guida_click",
           // which `_guida_click` handles.
           mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
       }
       return true;
   }	 

 @Override
 public void addMenuItem(B4AMenuItem item) {
	 // The list is created on first use, so `onCreateOptionsMenu` can treat null as no items.
	 if (menuItems == null)
		 menuItems = new ArrayList<B4AMenuItem>();
	 menuItems.add(item);
 }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title is passed as the event sender, and the event name is built as the
			// lower-cased name plus "_click".
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation in the process builds `processBA`, loads the handler table of
        // this class and records the display density. Later creations reuse these.
        if (isFirst) {
            processBA = new BA(this.getApplicationContext(), null, null, "ixlevik.web.quakealarm", "main");
            processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			// A recreated activity finishes the instance that paused without finishing, unless the
			// weak reference is already cleared or points at this same activity.
			Activity p = previousOne.get();
			if (p != null && p != this) {
				Common.Log("Killing previous instance (main).");
				p.finish();
			}
		}
        // `requestFeature` must come before `setContentView`, or Android throws.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        mostCurrent = this;
        // The shared activity reference is cleared until `afterFirstLayout` creates the new
        // `activityBA`, so nothing reaches the old activity's context in between.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // The event setup needs the real view size, so it waits for layout by polling every 5 ms.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls until the root layout has a width. It then fixes the layout parameters to that
	 * measured size and runs the one-time setup.
	 */
	private static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
            
			// A width of 0 means layout has not happened yet, so the check is posted again 5 ms
			// later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the measured height and width, so later content loaded into the layout sees
			// fixed dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		// Creates the activity-level `activityBA`. It then runs, in order, process globals,
		// activity globals, the create event and the resume event.
		activityBA = new BA(this, layout, processBA, "ixlevik.web.quakealarm", "main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Process globals must exist before "globals" and "activity_create" run, because
        // `_activity_create` uses the notifications, the typeface and the wake state they create.
        initializeProcessGlobals();
        initializeGlobals();
        // Resets the view ID counter for the views the create event loads.
        ViewWrapper.lastId = 0;
        
        Common.Log("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared only after the create event, so `_activity_create` sees true exactly once per
        // process.
        isFirst = false;
		// If another instance replaced this one during the create event, the resume event is
		// skipped. That instance sends its own.
		if (mostCurrent == null || mostCurrent != this)
			return;
        processBA.setActivityPaused(false);
        Common.Log("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        
	}

	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

    public static void initializeProcessGlobals() {
        // Runs the process globals of this activity and of the five service classes once per
        // process.
        if (processGlobalsRun)
            return;
        processGlobalsRun = true;
        try {
            _process_globals();
            alarmservice._process_globals();
            sisma1._process_globals();
            sisma2._process_globals();
            sisma3._process_globals();
            sisma4._process_globals();
        } catch (Exception e) {
            // Checked exceptions from the globals methods are rethrown unchecked, because this
            // method declares none.
            throw new RuntimeException(e);
        }
    }

    /**
     * True while an instance is between resume and pause, because `mostCurrent` is null otherwise.
     */
    public static boolean isAnyActivityVisible() {
        return mostCurrent != null;
    }

/**
 * Picks the UI strings, seeds missing settings files, registers the two menu items and sets up the
 * timers. It then loads the "main" layout, styles its views and restores the button state from
 * alarm.txt.
 */
public static java.lang.String  _activity_create(boolean _firsttime) throws Exception{
// the UI language follows the default locale
_devicelocale = String.valueOf(mostCurrent._reflection.RunStaticMethod("java.util.Locale","getDefault",mostCurrent._args,_types));
// Compares the default locale's string form with "it_IT", so only Italian as used in Italy gets
// the Italian strings. Every other locale, other Italian variants included, gets English.
if ((_devicelocale).equals("it_IT")) { 
_appname = "SismoSveglia";
_alarmofftext = "Sveglia OFF";
_alarmtitle = "Sveglia";
_alarmprefix = "Sveglia  ";
_alarmactivetext = "Sveglia ATTIVA";
_sismaofftext = "SismoSveglia OFF";
_sismaonbanner = "((   SismoSveglia ON   ))";
_alarmactivatedtext = "Sveglia attivata ";
_sismanotiftitle = "SismoSveglia ON";
_sismaleveltext = "Livello di guardia ";
_selecttimetext = "Seleziona l'ora per la sveglia";
_aborttext = "Annulla";
_alarmwillringtext = "La sveglia si azionerà tra: ";
_hoursandtext = " ore e ";
_minutestext = " minuti";
_activatedfortext = "Attivata per le ";
_dateseparatortext = " del ";
_sismastarttoast = "SismoSveglia attiva tra 7 secondi";
_sismacautiontext = "ATTENZIONE non muovere SismoSveglia ON";
_nightmodetext = "Modalità notturna ' SEMPRE ACCESO ' è indispensabile collegare il caricabatterie";
_sensitivitytitle = "SENSIBILITA'";
_helptext = "L'uso dell'applicazione è volutamente semplice ed essenziale. Premere su 'Sveglia' per attivare ed disattivare la sveglia ed impostare l'orario (quando suona, la sveglia potrà essere disattivata anche muovendo semplicemente il terminale).Premere su 'SismoSveglia' per attivare ed disattivare l'allarme Sisma e selezionare la sensibilità desiderata ( eventualmente cambiare l'impostazione di compensazione nel menù, per adattarla al vostro apparecchio). L'allarme Sisma si disattiverà automaticamente al suono della sveglia. Premendo sull'orologio è possibile attivare la modalità notturna 'SEMPRE ACCESO' (Con il carica batterie inserito..., altrimenti il terminale si scaricherà dopo poche ore).";
_quickguidetitle = "Guida Rapida";
_sensitivityadjusttitle = "Comp.Sensibilità";
_compensationtext = "Il valore di compensazione è ";
_compensationhinttext = "inserendo numeri positivi si abbassa la sensibilità";
 }else {
_appname = "QuakeAlarm";
_alarmofftext = "Alarm OFF";
_alarmtitle = "Alarm";
_alarmprefix = "Alarm  ";
_alarmactivetext = "Alarm ON";
_sismaofftext = "QuakeAlarm OFF";
_sismaonbanner = "((    QuakeAlarm ON    ))";
_alarmactivatedtext = "Alarm activated at ";
_sismanotiftitle = "QuakeAlarm ON";
_sismaleveltext = "Alert level ";
_selecttimetext = "Select the alarm time";
_aborttext = "Abort";
_alarmwillringtext = "The alarm is activated: ";
_hoursandtext = " hours and ";
_minutestext = " min.";
_activatedfortext = "Activated for ";
_dateseparatortext = " of ";
_sismastarttoast = "QuakeAlarm active in 7 seconds";
_sismacautiontext = "CAUTION Do not move QuakeAlarm ON";
_nightmodetext = "Night Mode ' ALWAYS ON ' is essential to connect the charger";
_sensitivitytitle = "SENSITIVITY";
_helptext = "The use of the application is intentionally simple and essential. Press 'Alarm' to activate and deactivate the alarm and set the time (when it plays, the alarm can be disabled by simply moving the device). Press the 'QuakeAlarm' to activate and deactivate the alarm Quake and select the wilful sensitivity (it's possible to change the Sensitivity adjust in the menu to suit your smartphone). The QuakeAlarm is automatically deactivated at the alarm sound. Pressing on the clock, you can activate night mode 'ALWAYS ON' (With the charger plugged in, otherwise the device will be discharged after a few hours)";
_quickguidetitle = "Quick Guide";
_sensitivityadjusttitle = "Sensitivity adjust";
_compensationtext = "The compensation value is ";
_compensationhinttext = "Positive numbers lower sensitivity";
 };
// default contents of the settings files
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"alarm.txt"))) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"alarm.txt","");};
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"orex.txt"))) { 
// The seeds "7" and "30" make the first time dialog open at 07:30. Each later Ok writes the chosen
// hour and minute back to these files.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"orex.txt","7");};
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"minex.txt"))) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"minex.txt","30");};
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tar.txt"))) { 
// The compensation file starts at 0. `_taratura_click` reads and rewrites it.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tar.txt","0");};
// The event names "taratura" and "Guida" lead to `_taratura_click` and `_guida_click`, because the
// menu listener lower-cases them.
mostCurrent._activity.AddMenuItem(_sensitivityadjusttitle,"taratura");
mostCurrent._activity.AddMenuItem(_quickguidetitle,"Guida");
// The clock timer fires "Timer1" every 5 s, and `_timer1_tick` redoes the resume work. It is the
// only timer enabled here.
mostCurrent._clocktimer.Initialize(processBA,"Timer1",(long) (5000));
mostCurrent._clocktimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Created disabled. `_activity_resume` enables the 10 s alarm timer when it sees the alarm service
// running, and its first tick turns it off again.
mostCurrent._alarmtimer.Initialize(processBA,"Timers",(long) (10000));
// The 4 s quake-start timer is enabled by the toggle button and fires "Timers2".
mostCurrent._sismastarttimer.Initialize(processBA,"Timers2",(long) (4000));
// The layout must be loaded before the view fields below are used, since those fields are only
// empty wrappers until then.
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
_layoutval = anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA);
// The background image is set only when the device layout width is at least 250. Narrower screens
// keep the layout's own background.
if (_layoutval.Width>=250) { 
mostCurrent._imageview1.SetBackgroundImage(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"quakebackok320.png").getObject());
 };
mostCurrent._label2.setText(_appname);
mostCurrent._label3.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (15),(int) (15),(int) (65)));
mostCurrent._label3.setTypeface((android.graphics.Typeface)(_digit.getObject()));
mostCurrent._label3.setText(_sensitivitytitle);
mostCurrent._togglebutton1.setTextOn(_sismaonbanner);
mostCurrent._togglebutton1.setTextOff(_sismaofftext);
mostCurrent._settime.setText(_alarmofftext);
// "HH:mm" makes `DateTime.Time` produce 24-hour text such as "07:30". That format is shown on the
// clock and written to alarm.txt.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
mostCurrent._label1.setTypeface((android.graphics.Typeface)(_digit.getObject()));
mostCurrent._label1.setText(anywheresoftware.b4a.keywords.Common.DateTime.Time(_now));
mostCurrent._settime.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._settime.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (25),(int) (25),(int) (70)));
mostCurrent._togglebutton1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._togglebutton1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (25),(int) (25),(int) (70)));
// a stored alarm time means the alarm is set
_alarmfiletext = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"alarm.txt");
// An empty alarm.txt means no alarm. In that case the alarm notification left by an earlier run is
// cancelled.
if ((_alarmfiletext).equals("") == false) { 
mostCurrent._settime.setText(_alarmprefix+_alarmfiletext);
mostCurrent._settime.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (102),(int) (0)));
_alarmset = anywheresoftware.b4a.keywords.Common.True;
 }else {
_alarmnotification.Cancel((int) (1));
 };
return "";
}
public static java.lang.String  _activity_pause(boolean _userclosed) throws Exception{
// Night mode keeps the screen on only while the app shows; resume takes the keep-alive again. The
// partial lock stays, as the quake services share it.
if (_powersavemode==anywheresoftware.b4a.keywords.Common.False) { 
_phonewakestate.ReleaseKeepAlive();
 };
return "";
}
public static java.lang.String  _activity_resume() throws Exception{
// Refreshes the clock label on every resume and on every 5 s clock tick.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
mostCurrent._label1.setText(anywheresoftware.b4a.keywords.Common.DateTime.Time(_now));
// Each running sensitivity service checks the toggle button. These four tests only ever set it to
// checked, never clear it.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(mostCurrent.activityBA,(Object)(mostCurrent._sisma1.getObject())))) { 
mostCurrent._togglebutton1.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(mostCurrent.activityBA,(Object)(mostCurrent._sisma2.getObject())))) { 
mostCurrent._togglebutton1.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(mostCurrent.activityBA,(Object)(mostCurrent._sisma3.getObject())))) { 
mostCurrent._togglebutton1.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(mostCurrent.activityBA,(Object)(mostCurrent._sisma4.getObject())))) { 
mostCurrent._togglebutton1.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
// the alarm service is running: the alarm is ringing, so the quake alarm is switched off
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(mostCurrent.activityBA,(Object)(mostCurrent._alarmservice.getObject())))) { 
mostCurrent._settime.setText(_alarmactivetext);
mostCurrent._settime.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (102),(int) (0)));
_alarmnotification.Cancel((int) (1));
// Only the service named by _servicename is stopped here, not all four as in _reimposta.
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,_servicename);
anywheresoftware.b4a.keywords.Common.CancelScheduledService(mostCurrent.activityBA,_servicename);
_sismanotification.Cancel((int) (2));
// Starts the 10 s timer whose tick shows the activated text in green.
mostCurrent._alarmtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._togglebutton1.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
if (_powersavemode==anywheresoftware.b4a.keywords.Common.False) { 
// The argument true keeps the screen bright while the app is shown in normal mode. Night mode
// takes its own keep-alive in `_label1_click` instead.
_phonewakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static java.lang.String  _cancelalarm_click() throws Exception{
_alarmnotification.Cancel((int) (1));
// Stopping and unscheduling the alarm service leaves alarm.txt and _alarmset unchanged.
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._alarmservice.getObject()));
anywheresoftware.b4a.keywords.Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._alarmservice.getObject()));
// Returns the alarm button to its idle dark-blue text colour while keeping its text.
mostCurrent._settime.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (25),(int) (25),(int) (70)));
return "";
}
public static String  _globals() throws Exception{
// The per-activity reset brings the range text back to "3-4" to match the "sisma2" default in
// `_process_globals`. The UI strings are emptied here and refilled by `_activity_create`.
_sismarange = "";
_sismarange = "3-4";
_appname = "";
_alarmofftext = "";
_alarmtitle = "";
_alarmprefix = "";
_alarmactivetext = "";
_sismaofftext = "";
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
_compensationhinttext = "";
// New, empty view wrappers for this activity instance. Loading the layout later binds them to the
// real views.
mostCurrent._settime = new ButtonWrapper();
mostCurrent._cancelalarm = new ButtonWrapper();
mostCurrent._radiobutton4 = new CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._radiobutton3 = new CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._radiobutton2 = new CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._radiobutton1 = new CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._label1 = new LabelWrapper();
mostCurrent._togglebutton1 = new CompoundButtonWrapper.ToggleButtonWrapper();
mostCurrent._clocktimer = new Timer();
mostCurrent._alarmtimer = new Timer();
mostCurrent._sismastarttimer = new Timer();
mostCurrent._times3 = new Timer();
mostCurrent._imageview1 = new ImageViewWrapper();
_alarmfiletext = "";
_devicelocale = "";
mostCurrent._reflection = new Reflection();
// Zero-length arrays, so neither the fill loop below nor `Arrays.fill` changes anything, and the
// reflective call gets no arguments.
mostCurrent._args = new Object[0];
int length = mostCurrent._args.length;
for (int i = 0; i < length; i++) {
mostCurrent._args[i] = new Object();
}
_types = new String[0];
Arrays.fill(_types, "");
mostCurrent._label2 = new LabelWrapper();
mostCurrent._label3 = new LabelWrapper();
mostCurrent._numberdialog = new InputDialog.NumberDialog();
// Compensation and dialog result start at 0 for each new activity. The saved compensation lives in
// tar.txt.
_comp = 0;
_ret = 0;
mostCurrent._imageview3 = new ImageViewWrapper();
return "";
}
public static String  _process_globals() throws Exception{
_alarmhours = 0;
_alarmminutes = 0;
// The two notification objects are process-wide. Their fixed IDs, 1 for the alarm and 2 for the
// quake alarm, let any handler cancel them.
_alarmnotification = new anywheresoftware.b4a.objects.NotificationWrapper();
_sismanotification = new anywheresoftware.b4a.objects.NotificationWrapper();
_now = 0L;
_digit = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_phone = new anywheresoftware.b4a.phone.Phone();
_phonewakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_servicename = "";
// The default sensitivity must stay paired with the default _sismarange "3-4" from _globals; the
// pairs are sisma1/1-2, sisma2/3-4, sisma3/5-6, sisma4/7-8.
_servicename = "sisma2";
_sismachecked = false;
_sismachecked = anywheresoftware.b4a.keywords.Common.False;
_powersavemode = false;
// _powersavemode true means normal mode, so the first clock click enters night mode.
_powersavemode = anywheresoftware.b4a.keywords.Common.True;
_alarmset = false;
_alarmset = anywheresoftware.b4a.keywords.Common.False;
// The digital font from the assets is loaded once per process and shared by the clock and
// sensitivity labels.
_digit.setObject(TypefaceWrapper.LoadFromAssets("DS-DIGII.ttf"));
_layoutval = new anywheresoftware.b4a.keywords.LayoutValues();
return "";
}
public static String  _radiobutton1_checkedchange(boolean _checked) throws Exception{
// An unchecked event only clears _sismachecked. _servicename and _sismarange are set before
// _reimposta because it starts the service named by _servicename and shows _sismarange.
_sismachecked = _checked;
if (_sismachecked) { 
_servicename = "sisma1";
_sismarange = "1-2";
_reimposta();
 };
return "";
}
/**
 * Same pattern as `_radiobutton1_checkedchange`, for the "sisma2" service and the range "3-4".
 */
public static String  _radiobutton2_checkedchange(boolean _checked) throws Exception{
_sismachecked = _checked;
if (_sismachecked) { 
_servicename = "sisma2";
_sismarange = "3-4";
_reimposta();
 };
return "";
}
/**
 * Same pattern, for the "sisma3" service and the range "5-6".
 */
public static String  _radiobutton3_checkedchange(boolean _checked) throws Exception{
_sismachecked = _checked;
if (_sismachecked) { 
_servicename = "sisma3";
_sismarange = "5-6";
_reimposta();
 };
return "";
}
/**
 * Same pattern, for the "sisma4" service and the range "7-8".
 */
public static String  _radiobutton4_checkedchange(boolean _checked) throws Exception{
_sismachecked = _checked;
if (_sismachecked) { 
_servicename = "sisma4";
_sismarange = "7-8";
_reimposta();
 };
return "";
}
// stops every sensitivity service and restarts the selected one if the quake alarm is on
public static String  _reimposta() throws Exception{
// The toggle text turns dark blue first. It turns red again only if the quake alarm is restarted
// below.
mostCurrent._togglebutton1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (25),(int) (25),(int) (70)));
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._sisma1.getObject()));
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._sisma2.getObject()));
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._sisma3.getObject()));
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._sisma4.getObject()));
// Cancelling the schedules too means none of the four services starts again on its own after the
// switch.
anywheresoftware.b4a.keywords.Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._sisma1.getObject()));
anywheresoftware.b4a.keywords.Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._sisma2.getObject()));
anywheresoftware.b4a.keywords.Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._sisma3.getObject()));
anywheresoftware.b4a.keywords.Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._sisma4.getObject()));
// The old quake notification is removed before an optional new one, so its range text is never
// stale.
_sismanotification.Cancel((int) (2));
// The chosen service restarts only if the toggle is on. Otherwise the new choice is just
// remembered for the next time the toggle is switched on.
if (mostCurrent._togglebutton1.getChecked()) { 
// Started at once here, unlike `_togglebutton1_checkedchange`, which delays the start through the
// 4 s timer.
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,_servicename);
_sismanotification.Initialize();
_sismanotification.setLight(anywheresoftware.b4a.keywords.Common.False);
_sismanotification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_sismanotification.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_sismanotification.setSound(anywheresoftware.b4a.keywords.Common.False);
_sismanotification.setIcon("sismas2");
// Shows the title plus the level text with the current range, for example "Alert level 5-6" after
// picking the third radio button.
_sismanotification.SetInfo(processBA,_sismanotiftitle,_sismaleveltext+_sismarange,"");
_sismanotification.Notify((int) (2));
mostCurrent._togglebutton1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
return "";
}
public static String  _settime_click() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog.TimeDialog _timedialog = null;
int _result = 0;
String _alarmtime = "";
int _ore = 0;
int _minuti = 0;
// _alarmset is true while an alarm is set. Only one of the two branches runs per click, because
// neither branch changes the flag; it is flipped once at the end, unless the dialog was not
// answered Ok.
if (_alarmset==anywheresoftware.b4a.keywords.Common.False) { 
// A 24-hour time dialog is preset with the hour and minute chosen last in this process.
_timedialog = new anywheresoftware.b4a.agraham.dialogs.InputDialog.TimeDialog();
_timedialog.setIs24Hours(anywheresoftware.b4a.keywords.Common.True);
_timedialog.setHour(_alarmhours);
_timedialog.setMinute(_alarmminutes);
// no time chosen yet in this process: start from the last saved one
if (_timedialog.getHour()==0 && _timedialog.getMinute()==0) { 
// The files are read as text and parsed as doubles before the cast to int, so "7" gives hour 7.
_timedialog.setHour((int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"orex.txt"))));
_timedialog.setMinute((int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"minex.txt"))));
 };
// Blocks until the user answers. Only Ok counts; any other answer leaves the alarm unchanged and
// skips the flag flip.
_result = _timedialog.Show(_selecttimetext,"","Ok",_aborttext,"",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_result == DialogResponse.POSITIVE) { 
_alarmhours = _timedialog.getHour();
_alarmminutes = _timedialog.getMinute();
// Start of today from `DateParse(Date(now))`, plus hour × `TicksPerHour` plus minute ×
// `TicksPerMinute`, kept as a number string. For 07:30 this is today's midnight + 7×3,600,000 +
// 30×60,000 ms.
_alarmtime = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+_timedialog.getHour()*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerHour+_timedialog.getMinute()*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute);
// a time already past today means tomorrow
if (Double.parseDouble(_alarmtime)<anywheresoftware.b4a.keywords.Common.DateTime.getNow()) { 
// `DateTime.Add` with years 0, months 0 and days 1 moves the time to the same clock time tomorrow.
// For example, 07:30 picked at 22:00 becomes 07:30 the next day.
_alarmtime = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.Add((long) (Double.parseDouble(_alarmtime)),(int) (0),(int) (0),(int) (1)));
 };
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.DateTime.Date((long) (Double.parseDouble(_alarmtime)))+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (Double.parseDouble(_alarmtime))));
// Whole hours until the alarm, rounded down, with the leftover whole minutes computed next. For
// 22:00 to 07:30 the gap is 9.5 h, giving `_ore` = 9 and `_minuti` = 30.
_ore = (int) (anywheresoftware.b4a.keywords.Common.Floor((Double.parseDouble(_alarmtime)-anywheresoftware.b4a.keywords.Common.DateTime.getNow())/anywheresoftware.b4a.keywords.Common.DateTime.TicksPerHour));
_minuti = (int) (((Double.parseDouble(_alarmtime)-anywheresoftware.b4a.keywords.Common.DateTime.getNow())-_ore*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerHour)/anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute);
// `NumberFormat` with at least 2 integer digits and 0 decimals pads to two digits, so the toast
// reads "The alarm is activated: 09 hours and 30 min.".
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_alarmwillringtext+anywheresoftware.b4a.keywords.Common.NumberFormat(_ore,(int) (2),(int) (0))+_hoursandtext+anywheresoftware.b4a.keywords.Common.NumberFormat(_minuti,(int) (2),(int) (0))+_minutestext,anywheresoftware.b4a.keywords.Common.True);
// The service wakes at the exact _alarmtime instant; the rounded-down hours and minutes are only
// shown.
anywheresoftware.b4a.keywords.Common.StartServiceAt(mostCurrent.activityBA,(Object)(mostCurrent._alarmservice.getObject()),(long) (Double.parseDouble(_alarmtime)),anywheresoftware.b4a.keywords.Common.True);
// alarm.txt keeps only the "HH:mm" text. `_activity_create` uses it to show the alarm as set, and
// its emptiness means no alarm.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"alarm.txt",anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (Double.parseDouble(_alarmtime))));
// The chosen hour and minute become the preset the next time the dialog opens with no time chosen
// in this process.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"orex.txt",BA.NumberToString(_alarmhours));
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"minex.txt",BA.NumberToString(_alarmminutes));
// An ongoing, silent notification with ID 1 shows the alarm time and date for as long as the alarm
// is set.
_alarmnotification.Initialize();
_alarmnotification.setLight(anywheresoftware.b4a.keywords.Common.False);
_alarmnotification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_alarmnotification.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_alarmnotification.setSound(anywheresoftware.b4a.keywords.Common.False);
_alarmnotification.setIcon("icosveglia2");
// The text is built as time + separator + date, for example "Activated for 07:30 of " followed by
// the alarm date.
_alarmnotification.SetInfo(processBA,_alarmtitle,_activatedfortext+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (Double.parseDouble(_alarmtime)))+_dateseparatortext+anywheresoftware.b4a.keywords.Common.DateTime.Date((long) (Double.parseDouble(_alarmtime))),"");
_alarmnotification.Notify((int) (1));
mostCurrent._settime.setText(_alarmprefix+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (Double.parseDouble(_alarmtime))));
mostCurrent._settime.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (102),(int) (0)));
 }else {
return "";
 };
 };
// Reached only when the click started with an alarm already set. The alarm is then cancelled and
// alarm.txt is emptied, which also makes the next `_activity_create` treat it as unset.
if (_alarmset==anywheresoftware.b4a.keywords.Common.True) { 
_alarmnotification.Cancel((int) (1));
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._alarmservice.getObject()));
anywheresoftware.b4a.keywords.Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._alarmservice.getObject()));
mostCurrent._settime.setText(_alarmofftext);
mostCurrent._settime.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (25),(int) (25),(int) (70)));
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"alarm.txt","");
 };
// Flipped after the alarm is set or cancelled, so the next click takes the other path.
_alarmset = anywheresoftware.b4a.keywords.Common.Not(_alarmset);
return "";
}
public static String  _taratura_click() throws Exception{
// The number dialog shows three digits with two decimals and a sign, preset from tar.txt.
mostCurrent._numberdialog.setDecimal((int) (2));
mostCurrent._numberdialog.setDigits((int) (3));
mostCurrent._numberdialog.setNumber((int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tar.txt"))));
mostCurrent._numberdialog.setShowSign(anywheresoftware.b4a.keywords.Common.True);
// The single "OK" button closes the dialog. The entered number is then read and saved whatever
// `_ret` holds.
_ret = mostCurrent._numberdialog.Show(_compensationhinttext,"OK","","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_comp = mostCurrent._numberdialog.getNumber();
// The new value is saved to tar.txt and echoed in a long toast, for example "The compensation
// value is 0".
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tar.txt",BA.NumberToString(_comp));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_compensationtext+BA.NumberToString(_comp),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _timer1_tick() throws Exception{
// Every 5 s tick reruns the resume work: the clock text, the toggle state from the running
// services and the keep-alive.
_activity_resume();
return "";
}
public static String  _timers_tick() throws Exception{
// Shows the activated text with the last clock time in green, replacing the orange text set in
// `_activity_resume`.
mostCurrent._settime.setText(_alarmactivatedtext+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now));
mostCurrent._settime.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (128),(int) (0)));
// Turned off after one tick, so the message is written once each time the timer is enabled.
mostCurrent._alarmtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _timers2_tick() throws Exception{
// The service to start is read from _servicename at tick time, so a sensitivity change during the
// delay takes effect.
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,_servicename);
// After the delayed start, a long toast warns that the device should not be moved.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_sismacautiontext,anywheresoftware.b4a.keywords.Common.True);
// Turned off after one tick, so each switch-on starts the service once.
mostCurrent._sismastarttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _togglebutton1_checkedchange(boolean _checked) throws Exception{
// Switching on shows the notification at once and starts the service only after the 4 s timer.
// Switching off stops only the service named by `_servicename`.
_sismachecked = _checked;
if (_sismachecked) { 
mostCurrent._togglebutton1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
// Announces the delayed start as a long toast before the timer is enabled.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_sismastarttoast,anywheresoftware.b4a.keywords.Common.True);
_sismanotification.Initialize();
_sismanotification.setLight(anywheresoftware.b4a.keywords.Common.False);
_sismanotification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_sismanotification.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_sismanotification.setSound(anywheresoftware.b4a.keywords.Common.False);
_sismanotification.setIcon("sismas2");
_sismanotification.SetInfo(processBA,_sismanotiftitle,_sismaleveltext+_sismarange,"");
_sismanotification.Notify((int) (2));
// the service is started later by the Timers2 tick
mostCurrent._sismastarttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
// Stops and unschedules only the currently selected service. `_reimposta` is the path that stops
// all four.
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,_servicename);
anywheresoftware.b4a.keywords.Common.CancelScheduledService(mostCurrent.activityBA,_servicename);
_sismanotification.Cancel((int) (2));
mostCurrent._togglebutton1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (25),(int) (25),(int) (70)));
// Disabling the timer cancels a start still pending, so turning the toggle off within 4 s keeps
// the service from starting.
mostCurrent._sismastarttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _guida_click() throws Exception{
// Shows the localized quick guide in a message box titled with the guide title.
anywheresoftware.b4a.keywords.Common.Msgbox(_helptext,_quickguidetitle,mostCurrent.activityBA);
return "";
}
public static String  _imageview3_click() throws Exception{
// Shows a fixed contact string as a long toast.
anywheresoftware.b4a.keywords.Common.ToastMessageShow("contact@mail.example",anywheresoftware.b4a.keywords.Common.True);
return "";
}
// toggles the dimmed, always-on night mode
public static String  _label1_click() throws Exception{
// True means normal mode, so this branch enters night mode. The flip at the end records the new
// mode.
if (_powersavemode==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._label1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._imageview1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._imageview3.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_nightmodetext,anywheresoftware.b4a.keywords.Common.True);
// Brightness 0.07 dims the screen for night use. The other branch restores it to 1.
_phone.SetScreenBrightness(processBA,(float) (0.07));
// The keep-alive and partial lock taken here are released in the other branch, so these two calls
// must stay paired; pause releases the keep-alive too, and resume takes it again.
_phonewakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
_phonewakestate.PartialLock(processBA);
// The sensitivity buttons and the two labels are hidden in night mode, leaving mainly the clock.
// The other branch shows them again.
mostCurrent._radiobutton1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._radiobutton2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._radiobutton3.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._radiobutton4.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._label2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._label3.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
// Back in normal mode the clock text returns to light blue (135, 206, 250), replacing night mode's
// green.
mostCurrent._label1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (135),(int) (206),(int) (250)));
mostCurrent._imageview1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._imageview3.setVisible(anywheresoftware.b4a.keywords.Common.True);
_phone.SetScreenBrightness(processBA,(float) (1));
_phonewakestate.ReleaseKeepAlive();
_phonewakestate.ReleasePartialLock();
mostCurrent._radiobutton1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._radiobutton2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._radiobutton3.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._radiobutton4.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._label2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._label3.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
// Flipped after either branch, so the next click takes the other branch.
_powersavemode = anywheresoftware.b4a.keywords.Common.Not(_powersavemode);
return "";
}
/**
 * Returns without doing anything, so a long press on the clock has no effect.
 */
public static String  _label1_longclick() throws Exception{
return "";
}
}
