/*
 * Runs the main screen of an alarm clock that can also switch on one of three earthquake-alert
 * services, on top of the B4A runtime. Android callbacks in the class hand off to processBA, which
 * raises named events (create, resume, pause, menu and view clicks, timer ticks, battery changes)
 * that land on the static underscore methods. Startup goes from onCreate to WaitForLayout polling
 * and then to afterFirstLayout, which runs process globals once, then activity globals, then
 * create and resume. Static fields keep state across activity instances, settings persist in small
 * text files in the internal directory, and the alarm and quake services are driven by service
 * starts plus notifications 1 and 2.
 */
package ixlevik.web.quakefree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.phone.PhoneEvents;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import vb.connect.VBBright.VBBright;

/**
 * Receives the Android lifecycle for the screen and implements B4AActivity so the runtime can pass
 * menu items in through addMenuItem before onCreateOptionsMenu builds them.
 */
public class main extends Activity implements B4AActivity {
    /**
     * The instance currently in front: set in onCreate and onResume and cleared in onPause. The
     * static handlers below reach the views through it, so they assume an instance is showing;
     * isAnyActivityVisible and ResumeMessage read it to tell whether one is.
     */
    public static main mostCurrent;
    /**
     * Reset to false by each onCreate and set to true by WaitForLayout once the root has a width,
     * so the polling stops and afterFirstLayout runs once per creation.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first afterFirstLayout of the process finishes; onCreate uses it to choose
     * between building processBA and finishing a paused older instance, and activity_create
     * receives it as its first-time argument.
     */
    static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the process-wide fields of this class and of the four
     * service classes are reset once per process, not on every new activity instance.
     */
    private static boolean processGlobalsRun = false;
    BALayout layout;
    /**
     * Process-wide runtime object created on the first onCreate; it outlives activity instances,
     * raises the named events and is passed to the timers, notifications and phone helpers.
     */
    public static BA processBA;
    /**
     * Per-instance runtime object tied to layout; it stays null until afterFirstLayout, which
     * onResume tests, while onPause tests _activity, created alongside it.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled lazily by addMenuItem while activity_create runs; onCreateOptionsMenu turns each
     * entry into a real menu item.
     */
    ArrayList<B4AMenuItem> menuItems;
    private static final boolean fullScreen = true;
    private static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing, so the next onCreate can finish
     * it; onDestroy clears it. Being weak, it does not keep a dead activity in memory.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Null means not looked up yet; after the first key event it caches whether an
     * "activity_keypress" handler exists, and onKeyUpSubExist does the same for "activity_keyup",
     * so each lookup happens once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;

    /**
     * Hour and minute last confirmed in the time dialog, used to prefill it next time; while both
     * are 0 the dialog falls back to the values saved in orex.txt and minex.txt.
     */
    public static int _alarmhour = 0;
    public static int _alarmminute = 0;
    /**
     * Orientation code passed to SetScreenOrientation and saved in orien.txt (-1 auto, 0
     * landscape, 1 portrait, per the mapping in _orientation_click); inside that method it briefly
     * holds a list index instead.
     */
    public static int _screenorientation = 0;
    /**
     * Time format choice read from format.txt: 0 for 24 hours, 1 for 12 hours, 2 for the device
     * default, matching the list index in _formato_click.
     */
    public static int _timeformatmode = 0;
    /**
     * Notification for a scheduled alarm, posted and cancelled with id 1; _sismonotification uses
     * id 2 for quake detection, so the two do not replace each other.
     */
    public static NotificationWrapper _alarmnotification = null;
    public static NotificationWrapper _sismonotification = null;
    public static long _currenttimemillis = 0L;
    public static TypefaceWrapper _apptypeface = null;
    public static Phone _phonehelper = null;
    public static Phone.PhoneWakeState _wakestatehelper = null;
    /**
     * Name of the quake service started or stopped by string; the radio buttons set it to
     * "sisma2", "sisma3" or "sisma4", and togglebutton1 and activity_resume act on whichever is
     * current.
     */
    public static String _sismoservicename = "";
    public static boolean _sismotogglechecked = false;
    /**
     * True while quake detection is meant to be on and notification 2 shows; activity_resume
     * copies it onto togglebutton1, and when it is false there it also stops and unschedules the
     * current service.
     */
    public static boolean _sisma_activated = false;
    /**
     * When true, the next tap on the clock enters the dimmed always-on display; when false that
     * display is active, and activity_resume and activity_pause take and release the keep-alive
     * around it.
     */
    public static boolean _powersavemode = false;
    /**
     * Whether an alarm is scheduled; _settime_click flips it after setting or cancelling, and
     * activity_create sets it when alarm.txt is not empty.
     */
    public static boolean _alarmset = false;
    public static LayoutValues _layoutvalues = null;
    public static PhoneEvents _phoneevents = null;
    public static VBBright _brightnesscontrol = null;
    /**
     * Brightness read before dimming, restored in _label1_click as this value divided by 255.0.
     */
    public static int _savedbrightness = 0;
    /**
     * Alert level text placed after _alertlevelprefix in notification 2; the radio buttons set it
     * along with the service name, and _globals resets it to "3-4", the range radiobutton2 uses.
     */
    public static String _sisma_range = "";
    public static String _apptitle = "";
    public static String _alarmofftext = "";
    public static String _alarmlabel = "";
    public static String _alarmlabelpadded = "";
    public static String _alarmontext = "";
    public static String _sismoofftext = "";
    public static String _sismoontext = "";
    public static String _sismoonbanner = "";
    public static String _alarmactivatedprefix = "";
    public static String _sismoonnotifytext = "";
    public static String _alertlevelprefix = "";
    public static String _alarmtimedialogtitle = "";
    public static String _abortbuttontext = "";
    public static String _alarmrunningprefix = "";
    public static String _hoursword = "";
    public static String _minutesword = "";
    public static String _activatedforprefix = "";
    public static String _dateseparatortext = "";
    public static String _sismoactivetoast = "";
    public static String _sismowarningtext = "";
    public static String _chargernoticetext = "";
    public static String _sensitivitytitle = "";
    public static String _emptytext = "";
    public static String _quickguidetext = "";
    public static String _sensitivityadjusttext = "";
    public static String _paidversiontext = "";
    public static String _helpurl = "";
    public static String _orientationdialogtitle = "";
    public static String _landscapetext = "";
    public static String _portraittext = "";
    public static String _orientationmenutext = "";
    public static String _timeformatdialogtitle = "";
    public static String _timeformatmenutext = "";
    public static String _devicetimeformat = "";
    /**
     * 12 or 24, derived from _timeformatmode; it stays 0 from _globals if the mode is none of 0, 1
     * or 2, and then neither format branch runs.
     */
    public static int _hourformat = 0;
    /**
     * Text read from alarm.txt at create; a non-empty value means an alarm was left set, so the
     * alarm button shows it.
     */
    public static String _savedalarmtext = "";
    public static String _localename = "";
    /**
     * Empty argument type list, paired with the empty _reflectionargs, used to call the
     * no-argument Locale.getDefault through reflection.
     */
    public static String[] _reflectionargtypes = null;
    public static int _sparecountera = 0;
    public static int _sparecounterb = 0;
    /**
     * Height of imageview5 right after the layout loads; _pe_batterychanged treats it as the
     * gauge's full size.
     */
    public static int _fullscreenheight = 0;

    /**
     * The view, timer and dialog wrappers below are created fresh in _globals for each instance;
     * those named in the "main" layout are filled in by LoadLayout, while admob1 and webview1 are
     * initialized in code and added with AddView.
     */
    public AdViewWrapper _admob1 = null;
    public AdViewWrapper _adareclame = null;
    public LabelWrapper _labelbattery = null;
    public ButtonWrapper _settime = null;
    public ButtonWrapper _settimesecondario = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radiobutton4 = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radiobutton3 = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radiobutton2 = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radiobutton1 = null;
    public LabelWrapper _label1 = null;
    public LabelWrapper _label2 = null;
    public LabelWrapper _label3 = null;
    public CompoundButtonWrapper.ToggleButtonWrapper _togglebutton1 = null;
    /**
     * Timer1 ticks every 5000 ms to refresh the screen through activity_resume; Timers is a 10000
     * ms one-shot that changes the alarm button text; Timers2 is a 200 ms one-shot that starts the
     * quake service.
     */
    public Timer _timer1 = null;
    public Timer _timers = null;
    public Timer _timers2 = null;
    public ImageViewWrapper _imageview1 = null;
    public ImageViewWrapper _imageview2 = null;
    public ImageViewWrapper _imageview3 = null;
    public ImageViewWrapper _imageview4 = null;
    public ImageViewWrapper _imageview5 = null;
    public ImageViewWrapper _imageview6 = null;
    public Reflection _reflection = null;
    public Object[] _reflectionargs = null;
    public InputDialog.NumberDialog _numberdialog = null;
    public LabelWrapper _label_ampm = null;
    public WebViewWrapper _webview1 = null;
    public ButtonWrapper _button1 = null;
    public alarmservice _alarmservice = null;
    public sisma2 _sisma2 = null;
    public sisma3 _sisma3 = null;
    public sisma4 _sisma4 = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first creation in the process builds processBA for this package and activity and
        // hands it this class so named events can reach the handler methods; the device scale
        // comes from display density so dip values convert.
        if (isFirst) {
            processBA = new BA(this.getApplicationContext(), null, null, "ixlevik.web.quakefree", "main");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                Common.Log("Killing previous instance (main).");
                p.finish();
            }
        }
        // requestFeature has to run before setContentView, an order Android enforces by throwing;
        // together with the flags it gives a full-screen window without a title bar.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mostCurrent = this;
        // The shared reference to the activity runtime stays null until afterFirstLayout creates
        // the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Cleared so WaitForLayout does its work for this new instance even if an earlier instance
        // had already set it.
        afterFirstLayout = false;

        // The views cannot be built yet because the root layout has no size until Android lays it
        // out, so WaitForLayout is polled every 5 ms until it does.
        BA.handler.postDelayed(new WaitForLayout(), 5);
    }

    private static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (main.afterFirstLayout)
                return;
            // A width of 0 means the layout pass has not happened yet; retry in 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Pins the root layout params to the first measured size so the root keeps these
            // dimensions when views are added later.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            main.afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private void afterFirstLayout() {
        // Order matters: the activity runtime and wrapper must exist before globals run, process
        // globals before activity globals, and both before "activity_create", which reads helpers
        // such as _phonehelper and wrappers such as _reflection that they create.
        activityBA = new BA(this, layout, processBA, "ixlevik.web.quakefree", "main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        initializeProcessGlobals();
        initializeGlobals();
        // Restarts view id numbering for the views this instance will create.
        ViewWrapper.lastId = 0;

        Common.Log("** Activity (main) Create, isFirst = " + isFirst + " **");
        // Raised with isFirst so the create handler knows whether this is the first creation in
        // the process; isFirst turns false right after.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // The first resume of an instance is raised here, since onResume skipped it while
        // activityBA was null; it is skipped if the instance was paused or replaced during create.
        if (mostCurrent != null && mostCurrent == this) {
            processBA.setActivityPaused(false);
            Common.Log("** Activity (main) Resume **");
            processBA.raiseEvent(null, "activity_resume");
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // Created on first use, so a screen that adds no items keeps it null and gets no options
        // menu.
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false tells Android not to show a menu when nothing was added.
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            // The event name is lowercased so it matches the handler names; for example the item
            // registered as "Guida" raises "guida_click", which reaches _guida_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The item title is passed as the event sender.
            processBA.raiseEvent(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // The handler's answer decides who consumes the key: null or true keeps it here, and
            // only an explicit false falls through to default Android handling. For example, Back
            // while the help page shows returns true and just closes the page, while Back
            // otherwise returns false and the default action runs.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
            // Same rule for key-up events with the "activity_keyup" handler.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls see it rather than the one that started
        // the activity.
        this.setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null if the pause comes before the first layout, in which case no pause
        // event is raised.
        if (_activity != null) {
            // Open message boxes are dismissed before the pause handler runs.
            Msgbox.dismiss(true);
            Common.Log("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            // isFinishing is passed as the UserClosed argument: true when the activity is going
            // away rather than just going to the background.
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            processBA.setActivityPaused(true);
            // Clearing mostCurrent makes isAnyActivityVisible false and makes a pending
            // ResumeMessage for this instance do nothing.
            mostCurrent = null;
            // Only an instance that stays alive in the background is remembered, so the next
            // onCreate can finish it.
            if (!activityBA.activity.isFinishing())
                previousOne = new WeakReference<Activity>(this);
            Msgbox.isDismissing = false;
        }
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
        if (activityBA != null) { // null while the activity is still waiting for its first layout
            // Resume is posted rather than raised here so it runs on a later turn of the main
            // loop; ResumeMessage then checks again that this instance is still in front.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
    }

    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            // Skips the resume if the activity paused again or another instance took over before
            // the message ran; the weak reference does not keep a dead activity alive.
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
            processBA.setActivityPaused(false);
            Common.Log("** Activity (main) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to processBA so the runtime can route them to whatever started the
        // activity for a result.
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    private static void initializeGlobals() {
        // Raises "globals", which runs _globals to create this instance's view wrappers and reset
        // the text fields.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    public static void initializeProcessGlobals() {
        // The flag is set before the calls, so if one throws, the exception is wrapped in a
        // RuntimeException and the globals are not retried for the next instance.
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                _process_globals();
                alarmservice._process_globals();
                sisma2._process_globals();
                sisma3._process_globals();
                sisma4._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static boolean isAnyActivityVisible() {
        // True only between onCreate or onResume and the following onPause.
        return mostCurrent != null;
    }

    public static String _activity_create(boolean _firstime) throws Exception {
        // The default locale's string form is read through reflection with empty argument arrays
        // and compared below; String.valueOf turns a null result into "null", which matches no
        // branch.
        _localename = String.valueOf(mostCurrent._reflection.RunStaticMethod("java.util.Locale", "getDefault",
                mostCurrent._reflectionargs, _reflectionargtypes));
        // UI strings depend on the default locale
        if (_localename.equals("") || _localename.equals("")) {
            // Italian texts, with the Italian help page from the assets.
            _apptitle = "SismoSveglia";
            _alarmofftext = "Sveglia OFF";
            _alarmlabel = "Sveglia";
            _alarmlabelpadded = "Sveglia  ";
            _alarmontext = "Sveglia ATTIVA";
            _sismoofftext = "SismoSveglia OFF";
            _sismoontext = "SismoSveglia ON";
            _sismoonbanner = "((   SismoSveglia ON   ))";
            _alarmactivatedprefix = "Sveglia attivata ";
            _sismoonnotifytext = "SismoSveglia ON";
            _alertlevelprefix = "Livello di guardia ";
            _alarmtimedialogtitle = "Seleziona l'ora per la sveglia";
            _abortbuttontext = "Annulla";
            _alarmrunningprefix = "La sveglia si azioner\u00e0 tra: ";
            _hoursword = "";
            _minutesword = " minuti";
            _activatedforprefix = "Attivata per le ";
            _dateseparatortext = " del ";
            _sismoactivetoast = "SismoSveglia attiva tra 7 secondi";
            _sismowarningtext = "ATTENZIONE non muovere SismoSveglia ON";
            _chargernoticetext = "Modalit\u00e0 notturna ' SEMPRE ACCESO ' \u00e8 indispensabile collegare il caricabatterie";
            _sensitivitytitle = "SENSIBILITA'";
            _emptytext = "";
            _quickguidetext = "Guida Rapida";
            _sensitivityadjusttext = "Comp.Sensibilit\u00e0";
            _paidversiontext = "Opzione disponibile solo nella versione a pagamento";
            _helpurl = "file:///android_asset/help_files/guida_it.html";
            _orientationdialogtitle = "Scegli Orientamento";
            _landscapetext = "Orizzontale";
            _portraittext = "Verticale";
            _orientationmenutext = "Orientamento";
            _timeformatdialogtitle = "Scegli formato ore";
            _timeformatmenutext = "Formato ore";
        } else if (_localename.equals("") || _localename.equals("")) {
            // Spanish texts, with the Spanish help page.
            _apptitle = "SismoSveglia";
            _alarmofftext = "Alarma OFF";
            _alarmlabel = "Alarma";
            _alarmlabelpadded = "Alarma  ";
            _alarmontext = "Alarma ON";
            _sismoofftext = "SismoSveglia OFF";
            _sismoontext = "SismoSveglia ON";
            _sismoonbanner = "((   SismoSveglia ON   ))";
            _alarmactivatedprefix = "Alarma activada ";
            _sismoonnotifytext = "SismoSveglia ON";
            _alertlevelprefix = "Nivel de alerta ";
            _alarmtimedialogtitle = "Seleccione la hora para la alarma";
            _abortbuttontext = "Cancelar";
            _alarmrunningprefix = "La alarma funcionar\u00e1 entre: ";
            _hoursword = " horas ";
            _minutesword = " minutos";
            _activatedforprefix = "activo por hora ";
            _dateseparatortext = "";
            _sismoactivetoast = "SismoSveglia activo entre 7 segundos";
            _sismowarningtext = "ADVERTENCIA No te muevas.. SismoSveglia ON";
            _chargernoticetext = "Modo nocturno ' SIEMPRE ACTIVA ' es necesario conectar el cargador";
            _sensitivitytitle = "SENSIBILIDAD";
            _emptytext = "";
            _quickguidetext = "Gu\u00eda r\u00e1pida";
            _sensitivityadjusttext = "Sensibilidad ajustar";
            _paidversiontext = "Esta opci\u00f3n s\u00f3lo est\u00e1 disponible en la versi\u00f3n de pago";
            _helpurl = "file:///android_asset/help_files/guida_es.html";
            _orientationdialogtitle = "Elija la Orientaci\u00f3n";
            _landscapetext = "horizontal";
            _portraittext = "vertical";
            _orientationmenutext = "Orientaci\u00f3n";
            _timeformatdialogtitle = "Elija el formato horas";
            _timeformatmenutext = "Formato de hora";
        } else if (_localename.equals("") || _localename.equals("") || _localename.equals("")
                || _localename.equals("")) {
            // French texts, with the French help page.
            _apptitle = "SismoAlarme";
            _alarmofftext = "Alarme OFF";
            _alarmlabel = "Alarme";
            _alarmlabelpadded = "Alarme  ";
            _alarmontext = "Alarme ON";
            _sismoofftext = "SismoAlarme OFF";
            _sismoontext = "SismoSveglia ON";
            _sismoonbanner = "((   SismoAlarme ON   ))";
            _alarmactivatedprefix = "Alarme activ\u00e9e ";
            _sismoonnotifytext = "SismoAlarme ON";
            _alertlevelprefix = "Niveau d'alerte ";
            _alarmtimedialogtitle = "S\u00e9lectionnez l'heure de l'alarme";
            _abortbuttontext = "Annuler";
            _alarmrunningprefix = "L'alarme fonctionnera entre: ";
            _hoursword = " heures ";
            _minutesword = " minutes";
            _activatedforprefix = "Activ\u00e9 pour ";
            _dateseparatortext = "";
            _sismoactivetoast = "SismoAlarme active entre 7 secondes";
            _sismowarningtext = "ATTENTION.. ne se d\u00e9placent pas SismoAlarme ON";
            _chargernoticetext = "Night Mode ' ALWAYS ON ' est n\u00e9cessaire de connecter le chargeur";
            _sensitivitytitle = "SENSIBILITE'";
            _emptytext = "";
            _quickguidetext = "Guide rapide";
            _sensitivityadjusttext = "Sensibilit\u00e9";
            _paidversiontext = "Cette option est disponible uniquement dans la version payante";
            _helpurl = "file:///android_asset/help_files/guida_fr.html";
            _orientationdialogtitle = "Choisissez Orientation";
            _landscapetext = "horizontal";
            _portraittext = "verticale";
            _orientationmenutext = "Orientaci\u00f3n";
            _timeformatdialogtitle = "Choisissez le format d'heure";
            _timeformatmenutext = "Format de l'heure";
        } else if (_localename.equals("") || _localename.equals("")) {
            // Portuguese texts, with the Portuguese help page.
            _apptitle = "SismoSveglia";
            _alarmofftext = "Alarme OFF";
            _alarmlabel = "Alarme";
            _alarmlabelpadded = "Alarme  ";
            _alarmontext = "Alarme ON";
            _sismoofftext = "SismoSveglia OFF";
            _sismoontext = "SismoSveglia ON";
            _sismoonbanner = "((   SismoSveglia ON   ))";
            _alarmactivatedprefix = "Alarme activado ";
            _sismoonnotifytext = "SismoSveglia ON";
            _alertlevelprefix = "N\u00edvel de alerta ";
            _alarmtimedialogtitle = "Selecione a hora para o alarme";
            _abortbuttontext = "Cancelar";
            _alarmrunningprefix = "As fun\u00e7\u00f5es de alarme entre: ";
            _hoursword = " hora ";
            _minutesword = " minutos";
            _activatedforprefix = "tempo ativo ";
            _dateseparatortext = "";
            _sismoactivetoast = "SismoSveglia ativo entre 7 segundos";
            _sismowarningtext = "AVISO N\u00e3o mover .. SismoSveglia ON";
            _chargernoticetext = "Modo Noturno' always on '\u00e9 necess\u00e1rio conectar o carregador";
            _sensitivitytitle = "SENSIBILIDADE";
            _emptytext = "";
            _quickguidetext = "Guia R\u00e1pido";
            _sensitivityadjusttext = "Ajuste de sensibilidade";
            _paidversiontext = "Esta op\u00e7\u00e3o est\u00e1 dispon\u00edvel apenas na vers\u00e3o paga";
            _helpurl = "file:///android_asset/help_files/guida_pt.html";
            _orientationdialogtitle = "Escolha a Orienta\u00e7\u00e3o";
            _landscapetext = "horizontal";
            _portraittext = "vertical";
            _orientationmenutext = "Orienta\u00e7\u00e3o";
            _timeformatdialogtitle = "Escolha o formato horas";
            _timeformatmenutext = "Formato da hora";
        } else {
            // English texts are the fallback for any locale the branches above do not match.
            _apptitle = "QuakeAlarm";
            _alarmofftext = "Alarm OFF";
            _alarmlabel = "Alarm";
            _alarmlabelpadded = "Alarm  ";
            _alarmontext = "Alarm ON";
            _sismoofftext = "QuakeAlarm OFF";
            _sismoontext = "QuakeAlarm ON";
            _sismoonbanner = "((    QuakeAlarm ON    ))";
            _alarmactivatedprefix = "Alarm activated at ";
            _sismoonnotifytext = "QuakeAlarm ON";
            _alertlevelprefix = "Alert level ";
            _alarmtimedialogtitle = "Select the alarm time";
            _abortbuttontext = "Abort";
            _alarmrunningprefix = "The alarm is activated: ";
            _hoursword = " hours and ";
            _minutesword = " min.";
            _activatedforprefix = "Activated for ";
            _dateseparatortext = "";
            _sismoactivetoast = "QuakeAlarm active in 7 seconds";
            _sismowarningtext = "CAUTION Do not move QuakeAlarm ON";
            _chargernoticetext = "Night Mode ' ALWAYS ON ' is essential to connect the charger";
            _sensitivitytitle = "SENSITIVITY";
            _emptytext = "";
            _quickguidetext = "Quick Guide";
            _sensitivityadjusttext = "Sensitivity adjust";
            _paidversiontext = "This option is available only in the paid version";
            _helpurl = "file:///android_asset/help_files/guida_en.html";
            _orientationdialogtitle = "Choose Orientation";
            _landscapetext = "Landscape";
            _portraittext = "Portrait";
            _orientationmenutext = "Orientation";
            _timeformatdialogtitle = "Choose time format";
            _timeformatmenutext = "Time format";
        }

        // default settings files
        if (Common.Not(File.Exists(File.getDirInternal(), "alarm.txt"))) {
            File.WriteString(File.getDirInternal(), "alarm.txt", "");
        }
        if (Common.Not(File.Exists(File.getDirInternal(), "orex.txt"))) {
            File.WriteString(File.getDirInternal(), "orex.txt", "7");
        }
        if (Common.Not(File.Exists(File.getDirInternal(), "minex.txt"))) {
            File.WriteString(File.getDirInternal(), "minex.txt", "30");
        }
        if (Common.Not(File.Exists(File.getDirInternal(), "orien.txt"))) {
            File.WriteString(File.getDirInternal(), "orien.txt", "-1");
        }
        if (Common.Not(File.Exists(File.getDirInternal(), "format.txt"))) {
            File.WriteString(File.getDirInternal(), "format.txt", "2");
        }
        // Values go through Double.parseDouble and a cast, so text written by BA.NumberToString
        // such as "-1" or "2" reads back as -1 or 2.
        _screenorientation = (int) Double.parseDouble(File.ReadString(File.getDirInternal(), "orien.txt"));
        _timeformatmode = (int) Double.parseDouble(File.ReadString(File.getDirInternal(), "format.txt"));
        // Forced true on each create, so the screen starts in its normal state and the next tap on
        // the clock dims it.
        _powersavemode = true;
        _phonehelper.SetScreenOrientation(processBA, _screenorientation);

        // Menu items are registered here, before Android asks for the options menu; their event
        // names "orientation", "formato", "taratura" and "Guida" lead to _orientation_click,
        // _formato_click, _taratura_click and _guida_click.
        mostCurrent._activity.AddMenuItem2(_orientationmenutext, "orientation",
                Common.LoadBitmap(File.getDirAssets(), "Orientation.png").getObject());
        mostCurrent._activity.AddMenuItem2(_timeformatmenutext, "formato",
                Common.LoadBitmap(File.getDirAssets(), "ampm.png").getObject());
        mostCurrent._activity.AddMenuItem2(_sensitivityadjusttext, "taratura",
                Common.LoadBitmap(File.getDirAssets(), "").getObject());
        mostCurrent._activity.AddMenuItem2(_quickguidetext, "Guida",
                Common.LoadBitmap(File.getDirAssets(), "help.png").getObject());

        // 2 = device default, 1 = 12 hours, 0 = 24 hours
        if (_timeformatmode == 2) {
            _devicetimeformat = DateTime.getDeviceDefaultTimeFormat();
            if (_devicetimeformat.equals("")) {
                _hourformat = 12;
            } else {
                _hourformat = 24;
            }
        } else {
            if (_timeformatmode == 1) {
                _hourformat = 12;
            }
            if (_timeformatmode == 0) {
                _hourformat = 24;
            }
        }

        // The web view and ad view are not taken from the layout, so they are initialized here and
        // added to the activity with AddView later.
        mostCurrent._webview1.Initialize(mostCurrent.activityBA, "WebView1");
        mostCurrent._admob1.Initialize(mostCurrent.activityBA, "Ad", "");
        // Timer1 starts ticking at once; Timers and Timers2 are only initialized here and get
        // enabled by the alarm and quake handlers.
        mostCurrent._timer1.Initialize(processBA, "Timer1", 5000L);
        mostCurrent._timer1.setEnabled(true);
        mostCurrent._timers.Initialize(processBA, "Timers", 10000L);
        mostCurrent._timers2.Initialize(processBA, "Timers2", 200L);

        // The layout loads after the timers exist, and the device layout values are read once it
        // is in place.
        mostCurrent._activity.LoadLayout("main", mostCurrent.activityBA);
        _layoutvalues = Common.GetDeviceLayoutValues(mostCurrent.activityBA);
        // Timers stays off until activity_resume finds the alarm service running.
        mostCurrent._timers.setEnabled(false);

        // Taller than wide counts as portrait: the battery label and image views 2, 4, 5 and 6 are
        // hidden and the toggle uses the wider banner text; the 320 background is set only when
        // the layout width reaches 250.
        if (mostCurrent._activity.getHeight() > mostCurrent._activity.getWidth()) {
            if (_layoutvalues.Width >= 250) {
                mostCurrent._imageview1.SetBackgroundImage(
                        Common.LoadBitmap(File.getDirAssets(), "quakebackok320.png").getObject());
            }
            mostCurrent._labelbattery.setVisible(false);
            mostCurrent._imageview2.setVisible(false);
            mostCurrent._imageview4.setVisible(false);
            mostCurrent._imageview5.setVisible(false);
            mostCurrent._imageview6.setVisible(false);
            mostCurrent._togglebutton1.setTextOn(_sismoonbanner);
        } else {
            mostCurrent._imageview1.SetBackgroundImage(
                    Common.LoadBitmap(File.getDirAssets(), "quakebackok480.png").getObject());
            mostCurrent._togglebutton1.setTextOn(_sismoontext);
            mostCurrent._label1.setTextSize(180.0F);
            if (_layoutvalues.Width <= 330) {
                mostCurrent._label1.setTextSize(160.0F);
                mostCurrent._settime.setTextSize(18.0F);
                mostCurrent._togglebutton1.setTextSize(20.0F);
                mostCurrent._labelbattery.setTextSize(20.0F);
            }
            if (_layoutvalues.Width >= 490) {
                mostCurrent._imageview3.setLeft(mostCurrent._imageview3.getLeft() + 70);
                mostCurrent._imageview2.setLeft(mostCurrent._imageview2.getLeft() + 60);
                mostCurrent._imageview4.setLeft(mostCurrent._imageview4.getLeft() + 60);
                mostCurrent._imageview5.setLeft(mostCurrent._imageview5.getLeft() + 60);
                mostCurrent._imageview6.setLeft(mostCurrent._imageview6.getLeft() + 50);
                mostCurrent._togglebutton1.setLeft(mostCurrent._togglebutton1.getLeft() + 65);
                mostCurrent._labelbattery.setLeft(mostCurrent._labelbattery.getLeft() + 60);
                mostCurrent._label1.setLeft(mostCurrent._label1.getLeft() + 25);
                mostCurrent._settime.setLeft(mostCurrent._settime.getLeft() + 20);
                mostCurrent._label_ampm.setLeft(mostCurrent._label_ampm.getLeft() + 15);
            }
            // These add to the shifts above: at width 810 or more imageview3 moves 70 + 60 = 130
            // and togglebutton1 moves 65 + 38 = 103 from their layout positions.
            if (_layoutvalues.Width >= 810) {
                mostCurrent._imageview3.setLeft(mostCurrent._imageview3.getLeft() + 60);
                mostCurrent._togglebutton1.setLeft(mostCurrent._togglebutton1.getLeft() + 38);
                mostCurrent._settime.setLeft(mostCurrent._settime.getLeft() + 10);
                mostCurrent._imageview6.setLeft(mostCurrent._imageview6.getLeft() + 20);
            }
        }

        // The ad view goes at the top left, spanning 100 percent of the width and 50 dip tall;
        // added after the layout's views, it is drawn over them.
        mostCurrent._activity.AddView(mostCurrent._admob1.getObject(), Common.DipToCurrent(0),
                Common.DipToCurrent(0), Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.DipToCurrent(50));
        mostCurrent._admob1.LoadAd();
        mostCurrent._webview1.setVisible(false);

        mostCurrent._label1.setTypeface(_apptypeface.getObject());
        mostCurrent._label2.setText(_apptitle);
        mostCurrent._label3.setTextColor(Colors.RGB(15, 15, 65));
        mostCurrent._label3.setTypeface(_apptypeface.getObject());
        mostCurrent._label3.setText(_sensitivitytitle);
        mostCurrent._togglebutton1.setTextOff(_sismoofftext);
        mostCurrent._settime.setText(_alarmofftext);

        // The time format is chosen before label1 first shows the time.
        if (_hourformat == 12) {
            DateTime.setTimeFormat("");
        }
        if (_hourformat == 24) {
            DateTime.setTimeFormat("");
        }
        _currenttimemillis = DateTime.getNow();
        mostCurrent._label1.setText(DateTime.Time(_currenttimemillis));

        mostCurrent._settime.setColor(Colors.Transparent);
        mostCurrent._settime.setTextColor(Colors.RGB(25, 25, 70));
        mostCurrent._togglebutton1.setColor(Colors.Transparent);
        mostCurrent._togglebutton1.setTextColor(Colors.RGB(25, 25, 70));

        // alarm.txt holds the time text of the alarm set in _settime_click and is emptied when it
        // is cancelled; a non-empty value shows on the alarm button in orange and sets _alarmset
        // so the next press cancels it, while an empty value clears any leftover notification 1.
        _savedalarmtext = File.ReadString(File.getDirInternal(), "alarm.txt");
        // Read after LoadLayout so it is the laid-out height of the gauge image.
        _fullscreenheight = mostCurrent._imageview5.getHeight();
        if (!_savedalarmtext.equals("")) {
            mostCurrent._settime.setText(_alarmlabelpadded + _savedalarmtext);
            mostCurrent._settime.setTextColor(Colors.RGB(255, 102, 0));
            _alarmset = true;
        } else {
            _alarmnotification.Cancel(1);
        }
        // The "PE" prefix routes battery changes to _pe_batterychanged.
        _phoneevents.Initialize(processBA, "PE");
        return "";
    }

    public static boolean _activity_keypress(int _keycode) throws Exception {
        // False lets onKeyDown fall through to the default key handling.
        boolean _handled = false;
        // Back closes the help page when it is shown
        if (_keycode == KeyCodes.KEYCODE_BACK && mostCurrent._webview1.getVisible()) {
            mostCurrent._webview1.setVisible(false);
            // Removing the view detaches it, so _guida_click can add it again without it having
            // two parents.
            mostCurrent._webview1.RemoveView();
            _handled = true;
        }
        return _handled;
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        // Night mode keeps the screen on only while the app shows; resume takes the keep-alive again.
        // The partial lock stays, as the quake services share it.
        if (Common.Not(_powersavemode)) {
            _wakestatehelper.ReleaseKeepAlive();
        }
        return "";
    }

    /**
     * Besides real resumes, Timer1 runs this every 5 seconds and _formato_click calls it, so each
     * step here has to tolerate running again.
     */
    public static String _activity_resume() throws Exception {
        // Adds FLAG_DISMISS_KEYGUARD to the window on each resume, so a non-secure keyguard is
        // dismissed while this screen is shown.
        _addwindowflag();
        // In 12-hour mode label_ampm is filled from the stored time under one format and the
        // format is then switched again before label1 is drawn; in 24-hour mode the label is
        // emptied.
        if (_hourformat == 12) {
            DateTime.setTimeFormat("");
            mostCurrent._label_ampm.setText(DateTime.Time(_currenttimemillis));
            if (mostCurrent._label_ampm.getText().equals("")) {
                mostCurrent._label_ampm.setText("");
            }
            if (mostCurrent._label_ampm.getText().equals("")) {
                mostCurrent._label_ampm.setText("");
            }
            DateTime.setTimeFormat("");
        }
        if (_hourformat == 24) {
            DateTime.setTimeFormat("");
            mostCurrent._label_ampm.setText("");
        }
        // The stored time is refreshed here and label1 shows it in the format now set.
        _currenttimemillis = DateTime.getNow();
        mostCurrent._label1.setText(DateTime.Time(_currenttimemillis));

        // Brings togglebutton1 in line with _sisma_activated; when the flag is false the current
        // quake service is also stopped, unscheduled and its notification removed, so nothing
        // keeps running with the toggle off.
        if (_sisma_activated) {
            mostCurrent._togglebutton1.setChecked(true);
        } else {
            mostCurrent._togglebutton1.setChecked(false);
            Common.StopService(mostCurrent.activityBA, _sismoservicename);
            Common.CancelScheduledService(mostCurrent.activityBA, _sismoservicename);
            _sismonotification.Cancel(2);
            _sisma_activated = false;
        }

        // the alarm service is running: the alarm has gone off
        if (Common.Not(Common.IsPaused(mostCurrent.activityBA, alarmservice.getObject()))) {
            mostCurrent._settime.setText(_alarmontext);
            mostCurrent._settime.setTextColor(Colors.RGB(255, 102, 0));
            _alarmnotification.Cancel(1);
            // Quake detection is stopped once the alarm service is running, Timers switches the
            // button text after 10 seconds, and button1 appears so one tap can go through
            // _settime_click.
            Common.StopService(mostCurrent.activityBA, _sismoservicename);
            Common.CancelScheduledService(mostCurrent.activityBA, _sismoservicename);
            _sismonotification.Cancel(2);
            _sisma_activated = false;
            mostCurrent._timers.setEnabled(true);
            mostCurrent._togglebutton1.setChecked(false);
            mostCurrent._button1.setVisible(true);
        }
        // While the dimmed display is on, the keep-alive released in activity_pause is taken back
        // on each resume.
        if (Common.Not(_powersavemode)) {
            _wakestatehelper.KeepAlive(processBA, true);
        }
        return "";
    }

    /**
     * The ad events only write to the log.
     */
    public static String _ad_adscreendismissed() throws Exception {
        Common.Log("screen dismissed");
        return "";
    }

    public static String _ad_failedtoreceivead(String _errorstring) throws Exception {
        Common.Log("failed: " + _errorstring);
        return "";
    }

    public static String _ad_receivead() throws Exception {
        Common.Log("received");
        return "";
    }

    public static String _button1_click() throws Exception {
        // Hides the button and then goes through _settime_click, which cancels the alarm when
        // _alarmset is true and otherwise opens the time dialog.
        mostCurrent._button1.setVisible(false);
        _settime_click();
        return "";
    }

    public static String _cancelalarm_click() throws Exception {
        // Stops and unschedules the alarm service and removes notification 1, but leaves
        // _alarmset, alarm.txt and the button text as they are.
        _alarmnotification.Cancel(1);
        Common.StopService(mostCurrent.activityBA, alarmservice.getObject());
        Common.CancelScheduledService(mostCurrent.activityBA, alarmservice.getObject());
        mostCurrent._settime.setTextColor(Colors.RGB(25, 25, 70));
        return "";
    }

    public static String _formato_click() throws Exception {
        // The three list entries are picked by index, and the index is the mode itself: 0 for 24
        // hours, 1 for 12 hours, 2 for the device default; the current mode is preselected.
        List _lista = new List();
        _lista.Initialize();
        _lista.AddAll(Common.ArrayToList(new String[]{"", "", ""}));
        _timeformatmode = Common.InputList(_lista, _timeformatdialogtitle, _timeformatmode, mostCurrent.activityBA);
        // On cancel nothing is saved and _hourformat keeps its value; otherwise the choice is
        // written to format.txt and converted to 12 or 24 as in activity_create.
        if (_timeformatmode != DialogResponse.CANCEL) {
            File.WriteString(File.getDirInternal(), "format.txt", BA.NumberToString(_timeformatmode));
            if (_timeformatmode == 2) {
                _devicetimeformat = DateTime.getDeviceDefaultTimeFormat();
                if (_devicetimeformat.equals("")) {
                    _hourformat = 12;
                } else {
                    _hourformat = 24;
                }
            } else {
                if (_timeformatmode == 1) {
                    _hourformat = 12;
                }
                if (_timeformatmode == 0) {
                    _hourformat = 24;
                }
            }
        }
        // Redraws label1 and label_ampm in the new format right away instead of waiting for the
        // next Timer1 tick.
        _activity_resume();
        return "";
    }

    /**
     * Runs for each new activity instance before activity_create: it gives mostCurrent fresh
     * wrappers for the new views and empties the text fields so activity_create fills them from
     * the locale. Fields set only in _process_globals, such as _sisma_activated and _alarmset, are
     * not touched and survive recreation.
     */
    public static String _globals() throws Exception {
        mostCurrent._admob1 = new AdViewWrapper();
        mostCurrent._adareclame = new AdViewWrapper();
        mostCurrent._labelbattery = new LabelWrapper();
        _sisma_range = "";
        _sisma_range = "3-4";
        _apptitle = "";
        _alarmofftext = "";
        _alarmlabel = "";
        _alarmlabelpadded = "";
        _alarmontext = "";
        _sismoofftext = "";
        _sismoontext = "";
        _sismoonbanner = "";
        _alarmactivatedprefix = "";
        _sismoonnotifytext = "";
        _alertlevelprefix = "";
        _alarmtimedialogtitle = "";
        _abortbuttontext = "";
        _alarmrunningprefix = "";
        _hoursword = "";
        _minutesword = "";
        _activatedforprefix = "";
        _dateseparatortext = "";
        _sismoactivetoast = "";
        _sismowarningtext = "";
        _chargernoticetext = "";
        _sensitivitytitle = "";
        _emptytext = "";
        _quickguidetext = "";
        _sensitivityadjusttext = "";
        _paidversiontext = "";
        _helpurl = "";
        _orientationdialogtitle = "";
        _landscapetext = "";
        _portraittext = "";
        _orientationmenutext = "";
        _timeformatdialogtitle = "";
        _timeformatmenutext = "";
        _devicetimeformat = "";
        _hourformat = 0;
        mostCurrent._settime = new ButtonWrapper();
        mostCurrent._settimesecondario = new ButtonWrapper();
        mostCurrent._radiobutton4 = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._radiobutton3 = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._radiobutton2 = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._radiobutton1 = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._label1 = new LabelWrapper();
        mostCurrent._label2 = new LabelWrapper();
        mostCurrent._label3 = new LabelWrapper();
        mostCurrent._togglebutton1 = new CompoundButtonWrapper.ToggleButtonWrapper();
        mostCurrent._timer1 = new Timer();
        mostCurrent._timers = new Timer();
        mostCurrent._timers2 = new Timer();
        mostCurrent._imageview1 = new ImageViewWrapper();
        mostCurrent._imageview2 = new ImageViewWrapper();
        mostCurrent._imageview3 = new ImageViewWrapper();
        mostCurrent._imageview4 = new ImageViewWrapper();
        mostCurrent._imageview5 = new ImageViewWrapper();
        mostCurrent._imageview6 = new ImageViewWrapper();
        _savedalarmtext = "";
        _localename = "";
        mostCurrent._reflection = new Reflection();
        // A zero-length array, so the loop below does not run; the empty arrays match
        // Locale.getDefault, which takes no arguments.
        mostCurrent._reflectionargs = new Object[0];
        int d0 = mostCurrent._reflectionargs.length;
        for (int i0 = 0; i0 < d0; i0++) {
            mostCurrent._reflectionargs[i0] = new Object();
        }
        _reflectionargtypes = new String[0];
        Arrays.fill(_reflectionargtypes, "");
        mostCurrent._numberdialog = new InputDialog.NumberDialog();
        _sparecountera = 0;
        _sparecounterb = 0;
        _fullscreenheight = 0;
        mostCurrent._label_ampm = new LabelWrapper();
        mostCurrent._webview1 = new WebViewWrapper();
        mostCurrent._button1 = new ButtonWrapper();
        return "";
    }

    public static String _guida_click() throws Exception {
        // If the help page is already showing it is removed first, because Android refuses to add
        // a view that still has a parent.
        if (mostCurrent._webview1.getVisible()) {
            mostCurrent._webview1.setVisible(false);
            mostCurrent._webview1.RemoveView();
        }
        // A width and height of -1 are Android's MATCH_PARENT, so the page covers the screen; the
        // localized help file is then loaded from the assets.
        mostCurrent._activity.AddView(mostCurrent._webview1.getObject(), 0, 0, -1, -1);
        mostCurrent._webview1.LoadUrl(_helpurl);
        mostCurrent._webview1.setVisible(true);
        return "";
    }

    public static String _label1_click() throws Exception {
        // Tapping the clock switches the dimmed always-on display. Switching on saves the
        // brightness, colors the clock green, hides the background, sensitivity buttons and
        // titles, dims to 0.07, keeps the screen on, takes a partial wake lock and shows a toast
        // about the charger.
        if (_powersavemode) {
            _savedbrightness = _brightnesscontrol.VBGet();
            mostCurrent._label1.setTextColor(Colors.Green);
            mostCurrent._label_ampm.setTextColor(Colors.Green);
            mostCurrent._imageview1.setVisible(false);
            mostCurrent._imageview6.setVisible(false);
            mostCurrent._imageview3.setVisible(false);
            Common.ToastMessageShow(_chargernoticetext, true);
            mostCurrent._imageview2.setBitmap(Common.LoadBitmap(File.getDirAssets(), "battve.png").getObject());
            _phonehelper.SetScreenBrightness(processBA, 0.07F);
            _wakestatehelper.KeepAlive(processBA, true);
            _wakestatehelper.PartialLock(processBA);
            mostCurrent._radiobutton1.setVisible(false);
            mostCurrent._radiobutton2.setVisible(false);
            mostCurrent._radiobutton3.setVisible(false);
            mostCurrent._radiobutton4.setVisible(false);
            mostCurrent._label2.setVisible(false);
            mostCurrent._label3.setVisible(false);
        } else {
            // Switching off restores colors and views and releases both locks; the saved
            // brightness is scaled back, for example 128 becomes 128 / 255.0, about 0.50.
            mostCurrent._label1.setTextColor(Colors.RGB(135, 206, 250));
            mostCurrent._label_ampm.setTextColor(Colors.RGB(135, 206, 250));
            mostCurrent._imageview1.setVisible(true);
            mostCurrent._imageview3.setVisible(true);
            mostCurrent._imageview2.setBitmap(Common.LoadBitmap(File.getDirAssets(), "battaz.png").getObject());
            mostCurrent._imageview6.setVisible(true);
            _phonehelper.SetScreenBrightness(processBA, (float) (_savedbrightness / 255.0));
            _wakestatehelper.ReleaseKeepAlive();
            _wakestatehelper.ReleasePartialLock();
            mostCurrent._radiobutton1.setVisible(true);
            mostCurrent._radiobutton2.setVisible(true);
            mostCurrent._radiobutton3.setVisible(true);
            mostCurrent._radiobutton4.setVisible(true);
            mostCurrent._label2.setVisible(true);
            mostCurrent._label3.setVisible(true);
        }
        // The flag flips only after the branch ran, so the next tap takes the other branch.
        _powersavemode = Common.Not(_powersavemode);
        return "";
    }

    public static String _orient_click() throws Exception {
        // Shows a fixed message box; the orientation itself is chosen in _orientation_click.
        Common.Msgbox("orientamento", "orizzontale", mostCurrent.activityBA);
        return "";
    }

    public static String _orientation_click() throws Exception {
        List _lista = new List();
        _lista.Initialize();
        // List entries are indexed 0 portrait, 1 landscape, 2 Auto, which differs from the stored
        // codes, hence the mapping before and after the dialog.
        _lista.AddAll(Common.ArrayToList(new String[]{_portraittext, _landscapetext, "Auto"}));
        // map the stored orientation (-1 auto, 0 landscape, 1 portrait) to the list index
        if (_screenorientation == -1) {
            _screenorientation = 2;
        }
        // Example: stored 1 (portrait) becomes index 0, so the portrait entry is preselected;
        // stored -1 becomes 2 above and passes through this check unchanged.
        if (_screenorientation == 1) {
            _screenorientation = 0;
        } else if (_screenorientation == 0) {
            _screenorientation = 1;
        }
        _screenorientation = Common.InputList(_lista, _orientationdialogtitle, _screenorientation, mostCurrent.activityBA);
        // Auto (index 2) turns back into -1 here, before the cancel test, and is then applied and
        // saved like the other codes.
        if (_screenorientation == 2) {
            _screenorientation = -1;
        }
        // On cancel nothing is applied or saved; otherwise index 0 becomes code 1 and index 1
        // becomes code 0, so picking landscape saves 0 to orien.txt.
        if (_screenorientation != DialogResponse.CANCEL) {
            if (_screenorientation == 0) {
                _screenorientation = 1;
            } else if (_screenorientation == 1) {
                _screenorientation = 0;
            }
            _phonehelper.SetScreenOrientation(processBA, _screenorientation);
            File.WriteString(File.getDirInternal(), "orien.txt", BA.NumberToString(_screenorientation));
        }
        return "";
    }

    public static String _pe_batterychanged(int _level, int _scale, boolean _plugged, IntentWrapper _intent) throws Exception {
        // The level is shown as a percent; the charger image is toggled only in landscape, where
        // those views are visible.
        mostCurrent._labelbattery.setText(BA.NumberToString(_level) + "%");
        if (mostCurrent._activity.getHeight() < mostCurrent._activity.getWidth()) {
            mostCurrent._imageview4.setVisible(_plugged);
        }
        // the battery gauge shrinks as the level rises
        mostCurrent._imageview5.setHeight((int) (_fullscreenheight - _fullscreenheight / 100.0 * _level));
        return "";
    }

    public static String _process_globals() throws Exception {
        // Runs once per process through initializeProcessGlobals, so these helpers, notifications
        // and flags are shared by every later activity instance; _powersavemode ends true, the
        // same start state activity_create forces.
        _alarmhour = 0;
        _alarmminute = 0;
        _screenorientation = 0;
        _timeformatmode = 0;
        _alarmnotification = new NotificationWrapper();
        _sismonotification = new NotificationWrapper();
        _currenttimemillis = 0L;
        _apptypeface = new TypefaceWrapper();
        _phonehelper = new Phone();
        _wakestatehelper = new Phone.PhoneWakeState();
        _sismoservicename = "";
        _sismoservicename = BA.__b(new byte[]{}, 95973);
        _sismotogglechecked = false;
        _sismotogglechecked = false;
        _sisma_activated = false;
        _sisma_activated = false;
        _powersavemode = false;
        _powersavemode = true;
        _alarmset = false;
        _alarmset = false;
        _apptypeface.setObject(TypefaceWrapper.LoadFromAssets(BA.__b(new byte[]{}, 889381)));
        _layoutvalues = new LayoutValues();
        _phoneevents = new PhoneEvents();
        _brightnesscontrol = new VBBright();
        _savedbrightness = 0;
        return "";
    }

    public static String _radiobutton1_checkedchange(boolean _checked) throws Exception {
        // Choosing radiobutton1 only shows the paid-version message; radiobutton2 is then checked,
        // which through Android's change listener raises _radiobutton2_checkedchange and selects
        // sisma2.
        Common.Msgbox(_paidversiontext, "Free Version", mostCurrent.activityBA);
        mostCurrent._radiobutton2.setChecked(true);
        return "";
    }

    public static String _radiobutton2_checkedchange(boolean _checked) throws Exception {
        // Only the newly checked button acts; the event for a button being unchecked just stores
        // false. Checking selects the service name and the alert range shown in notification 2,
        // then restarts detection.
        _sismotogglechecked = _checked;
        if (_sismotogglechecked) {
            _sismoservicename = "sisma2";
            _sisma_range = "3-4";
            _restartsismaservice();
        }
        return "";
    }

    public static String _radiobutton3_checkedchange(boolean _checked) throws Exception {
        // Same as radiobutton2, with service sisma3 and range 5-6.
        _sismotogglechecked = _checked;
        if (_sismotogglechecked) {
            _sismoservicename = "sisma3";
            _sisma_range = "5-6";
            _restartsismaservice();
        }
        return "";
    }

    public static String _radiobutton4_checkedchange(boolean _checked) throws Exception {
        // Same as radiobutton2, with service sisma4 and range 7-8.
        _sismotogglechecked = _checked;
        if (_sismotogglechecked) {
            _sismoservicename = "sisma4";
            _sisma_range = "7-8";
            _restartsismaservice();
        }
        return "";
    }

    public static String _restartsismaservice() throws Exception {
        // Stops and unschedules all three quake services, not just the current one, so at most the
        // newly selected one runs afterwards; the flag and notification 2 are cleared first.
        mostCurrent._togglebutton1.setTextColor(Colors.RGB(25, 25, 70));
        Common.StopService(mostCurrent.activityBA, sisma2.getObject());
        Common.StopService(mostCurrent.activityBA, sisma3.getObject());
        Common.StopService(mostCurrent.activityBA, sisma4.getObject());
        Common.CancelScheduledService(mostCurrent.activityBA, sisma2.getObject());
        Common.CancelScheduledService(mostCurrent.activityBA, sisma3.getObject());
        Common.CancelScheduledService(mostCurrent.activityBA, sisma4.getObject());
        _sismonotification.Cancel(2);
        _sisma_activated = false;
        // If the toggle is on, the selected service starts at once, without the Timers2 delay used
        // by the toggle, and notification 2 is posted again with the new range.
        if (mostCurrent._togglebutton1.getChecked()) {
            Common.StartService(mostCurrent.activityBA, _sismoservicename);
            _sismonotification.Initialize();
            _sismonotification.setLight(false);
            _sismonotification.setVibrate(false);
            _sismonotification.setOnGoingEvent(true);
            _sismonotification.setSound(false);
            _sismonotification.setIcon("sismas2");
            _sismonotification.SetInfo(processBA, _sismoonnotifytext, _alertlevelprefix + _sisma_range, "");
            _sismonotification.Notify(2);
            _sisma_activated = true;
            mostCurrent._togglebutton1.setTextColor(Colors.Red);
        }
        return "";
    }

    public static String _addwindowflag() throws Exception {
        Reflection _r = new Reflection();
        // Walks from the current activity to its Window through reflection and calls addFlags; the
        // flag is passed as text with the type "java.lang.int", the form RunMethod2 takes.
        _r.Target = _r.GetActivity(processBA);
        _r.Target = _r.RunMethod("getWindow");
        _r.RunMethod2("addFlags", BA.NumberToString(android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD), "java.lang.int");
        return "";
    }

    public static String _clearwindowflag() throws Exception {
        Reflection _r = new Reflection();
        _r.Target = _r.GetActivity(processBA);
        _r.Target = _r.RunMethod("getWindow");
        // Undoes _addwindowflag with clearFlags on the same window.
        _r.RunMethod2("clearFlags", BA.NumberToString(android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD), "java.lang.int");
        return "";
    }

    public static String _settime_click() throws Exception {
        // Timers is stopped first so a pending tick does not overwrite the button text this press
        // sets.
        mostCurrent._timers.setEnabled(false);
        // Two-state press: with no alarm set it opens the time dialog and schedules one; with an
        // alarm set it skips to the cancel block below. _alarmset flips at the end in both cases.
        if (!_alarmset) {
            InputDialog.TimeDialog _td = new InputDialog.TimeDialog();
            if (_hourformat == 12) {
                _td.setIs24Hours(false);
            }
            if (_hourformat == 24) {
                _td.setIs24Hours(true);
            }
            // Prefill with the last chosen time, or with the values from orex.txt and minex.txt
            // when that is 00:00, which is also the case in a fresh process since both fields
            // start at 0.
            _td.setHour(_alarmhour);
            _td.setMinute(_alarmminute);
            if (_td.getHour() == 0 && _td.getMinute() == 0) {
                _td.setHour((int) Double.parseDouble(File.ReadString(File.getDirInternal(), "orex.txt")));
                _td.setMinute((int) Double.parseDouble(File.ReadString(File.getDirInternal(), "minex.txt")));
            }
            int _result = _td.Show(_alarmtimedialogtitle, "", "", _abortbuttontext, "", mostCurrent.activityBA,
                    (Bitmap) Common.Null);
            // Anything but POSITIVE returns before _alarmset flips, so a dismissed dialog leaves
            // the state as it was.
            if (_result == DialogResponse.POSITIVE) {
                _alarmhour = _td.getHour();
                _alarmminute = _td.getMinute();
                // Target ticks are the start of today (today's date parsed back) plus the chosen
                // hours and minutes in ticks, held as a string.
                String _targetalarmtime = BA.NumberToString(_td.getMinute() * DateTime.TicksPerMinute
                        + (DateTime.DateParse(DateTime.Date(DateTime.getNow())) + _td.getHour() * DateTime.TicksPerHour));
                // a time already past today is for tomorrow
                if (Double.parseDouble(_targetalarmtime) < DateTime.getNow()) {
                    // Example: choosing 06:30 at 22:00 gives today 06:30, already past, so one day
                    // is added and the alarm falls on tomorrow 06:30.
                    _targetalarmtime = BA.NumberToString(DateTime.Add((long) Double.parseDouble(_targetalarmtime), 0, 0, 1));
                }
                Common.Log(DateTime.Date((long) Double.parseDouble(_targetalarmtime)) + " "
                        + DateTime.Time((long) Double.parseDouble(_targetalarmtime)));
                // Whole hours left are floored and the remaining minutes truncated: 8.5 hours to
                // go gives 8 and 30, shown as "08" and "30" in the toast.
                int _toalarmhours = (int) Common.Floor((Double.parseDouble(_targetalarmtime) - DateTime.getNow()) / DateTime.TicksPerHour);
                int _toalarmminutes = (int) ((Double.parseDouble(_targetalarmtime) - DateTime.getNow()
                        - _toalarmhours * DateTime.TicksPerHour) / DateTime.TicksPerMinute);
                Common.ToastMessageShow(_alarmrunningprefix + Common.NumberFormat(_toalarmhours, 2, 0) + _hoursword
                        + Common.NumberFormat(_toalarmminutes, 2, 0) + _minutesword, true);
                // The last argument asks for the service to be started even while the device
                // sleeps.
                Common.StartServiceAt(mostCurrent.activityBA, alarmservice.getObject(),
                        (long) Double.parseDouble(_targetalarmtime), true);
                // Only the formatted time goes to alarm.txt, for the button at the next start; the
                // hour and minute go to orex.txt and minex.txt for the next prefill.
                File.WriteString(File.getDirInternal(), "alarm.txt", DateTime.Time((long) Double.parseDouble(_targetalarmtime)));
                File.WriteString(File.getDirInternal(), "orex.txt", BA.NumberToString(_alarmhour));
                File.WriteString(File.getDirInternal(), "minex.txt", BA.NumberToString(_alarmminute));
                // Ongoing notification 1 shows the alarm time and date until the alarm is
                // cancelled.
                _alarmnotification.Initialize();
                _alarmnotification.setLight(false);
                _alarmnotification.setVibrate(false);
                _alarmnotification.setOnGoingEvent(true);
                _alarmnotification.setSound(false);
                _alarmnotification.setIcon("icosveglia2");
                _alarmnotification.SetInfo(processBA, _alarmlabel,
                        _activatedforprefix + DateTime.Time((long) Double.parseDouble(_targetalarmtime)) + _dateseparatortext
                                + DateTime.Date((long) Double.parseDouble(_targetalarmtime)), "");
                _alarmnotification.Notify(1);
                mostCurrent._settime.setText(_alarmlabelpadded + DateTime.Time((long) Double.parseDouble(_targetalarmtime)));
                mostCurrent._settime.setTextColor(Colors.RGB(255, 102, 0));
            } else {
                return "";
            }
        }
        // After a successful set _alarmset is still false here, so this block only runs when the
        // press started with an alarm set; it unschedules the service and empties alarm.txt.
        if (_alarmset) {
            _alarmnotification.Cancel(1);
            Common.StopService(mostCurrent.activityBA, alarmservice.getObject());
            Common.CancelScheduledService(mostCurrent.activityBA, alarmservice.getObject());
            mostCurrent._settime.setText(_alarmofftext);
            mostCurrent._settime.setTextColor(Colors.RGB(25, 25, 70));
            File.WriteString(File.getDirInternal(), "alarm.txt", "");
        }
        // Example: a press with no alarm and a confirmed dialog schedules, skips the cancel block
        // and flips to true; the next press skips the dialog, cancels and flips to false.
        _alarmset = Common.Not(_alarmset);
        return "";
    }

    public static String _taratura_click() throws Exception {
        // Sensitivity adjustment only shows the paid-version message.
        Common.ToastMessageShow(_paidversiontext, false);
        return "";
    }

    public static String _timer1_tick() throws Exception {
        // The periodic refresh: every 5 seconds the screen is redrawn as on resume.
        _activity_resume();
        return "";
    }

    public static String _timers_tick() throws Exception {
        // One-shot: 10 seconds after the alarm service was seen running, the button shows the
        // activation text with the last refreshed time in green, then the timer stops itself.
        mostCurrent._settime.setText(_alarmactivatedprefix + DateTime.Time(_currenttimemillis));
        mostCurrent._settime.setTextColor(Colors.RGB(0, 128, 0));
        mostCurrent._timers.setEnabled(false);
        return "";
    }

    public static String _timers2_tick() throws Exception {
        // One-shot: starts the selected quake service 200 ms after the toggle was switched on,
        // then stops itself.
        Common.StartService(mostCurrent.activityBA, _sismoservicename);
        mostCurrent._timers2.setEnabled(false);
        return "";
    }

    public static String _togglebutton1_checkedchange(boolean _checked) throws Exception {
        // On: red text, a warning toast and ongoing notification 2 with the current range;
        // _sisma_activated is set before the service has actually started.
        _sismotogglechecked = _checked;
        if (_sismotogglechecked) {
            mostCurrent._togglebutton1.setTextColor(Colors.Red);
            Common.ToastMessageShow(_sismowarningtext, false);
            _sismonotification.Initialize();
            _sismonotification.setLight(false);
            _sismonotification.setVibrate(false);
            _sismonotification.setOnGoingEvent(true);
            _sismonotification.setSound(false);
            _sismonotification.setIcon("sismas2");
            _sismonotification.SetInfo(processBA, _sismoonnotifytext, _alertlevelprefix + _sisma_range, "");
            _sismonotification.Notify(2);
            // the service is started shortly after by Timers2
            mostCurrent._timers2.setEnabled(true);
            _sisma_activated = true;
        } else {
            // Off: stops and unschedules the current service and also disables Timers2, so
            // switching on and off within 200 ms does not start the service after it was switched
            // off.
            Common.StopService(mostCurrent.activityBA, _sismoservicename);
            Common.CancelScheduledService(mostCurrent.activityBA, _sismoservicename);
            _sismonotification.Cancel(2);
            mostCurrent._togglebutton1.setTextColor(Colors.RGB(25, 25, 70));
            mostCurrent._timers2.setEnabled(false);
            _sisma_activated = false;
        }
        return "";
    }
}
