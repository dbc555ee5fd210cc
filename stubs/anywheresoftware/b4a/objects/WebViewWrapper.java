// Stands in for the B4A runtime library: a web view.
package anywheresoftware.b4a.objects;

import android.webkit.WebView;

import anywheresoftware.b4a.BA;

public class WebViewWrapper extends ViewWrapper<WebView> {
	public void Initialize(BA ba, String eventName) {
		setObject(new WebView(ba.context));
		innerInitialize(ba, eventName.toLowerCase(BA.cul));
	}

	public void LoadUrl(String url) {
		getObject().loadUrl(url);
	}
}
