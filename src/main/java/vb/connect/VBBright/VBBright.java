/*
 * Reads the system screen-brightness setting through the application's content resolver, logs it
 * and returns it.
 */
package vb.connect.VBBright;

import android.util.Log;

import anywheresoftware.b4a.BA;

@BA.Version(1.00f)
@BA.ShortName("VBBright")
@BA.Author("ExampleAuthor")
public class VBBright {
  private BA ba;
 
 
  
  public int VBGet()
  {
      // Stays 999 if the read throws, for example when the setting is absent, which lies outside
      // the usual 0 to 255 range.
      int curBrightnessValue = 999;
      try {
    	    
    	    curBrightnessValue = android.provider.Settings.System.getInt(
    	        BA.applicationContext.getContentResolver(),
    	        android.provider.Settings.System.SCREEN_BRIGHTNESS);
    	    Log.d("B4A", "Brightness is set to:  " + curBrightnessValue);

    	} catch (Exception e) {
    	}
    	 return curBrightnessValue;

  }}
