// Stands in for an ad service (the AdMob wrapper of the B4A runtime): a plain placeholder view; no ad service is here.
package anywheresoftware.b4a.admobwrapper;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<TextView> {
	private BA ba;
	private String eventName;

	/**
	 * publisherId is ignored in this stub; the AdMob wrapper uses it to request ads.
	 */
	public void Initialize(BA ba, String eventName, String publisherId) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		TextView view = new TextView(ba.context);
		view.setText("Ad");
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.LTGRAY);
		view.setTextColor(Color.BLACK);
		setObject(view);
	}

	/** Tells the module that no ad came: no ad service is here. */
	public void LoadAd() {
		ba.raiseEvent(getObject(), eventName + "_failedtoreceivead", "No ad service is here.");
	}
}
