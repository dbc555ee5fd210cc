// Stands in for the B4A runtime library: a status bar notification, posted on the app's channel.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	private static final String CHANNEL = "b4a";
	private Notification.Builder builder;
	private boolean light, vibrate, sound;

	public void Initialize() {
		NotificationManager manager = manager();
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_LOW));
		builder = new Notification.Builder(BA.applicationContext, CHANNEL);
		light = vibrate = sound = true;
	}

	private static NotificationManager manager() {
		return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void setLight(boolean value) {
		light = value;
	}

	public void setVibrate(boolean value) {
		vibrate = value;
	}

	public void setSound(boolean value) {
		sound = value;
	}

	public void setOnGoingEvent(boolean value) {
		builder.setOngoing(value);
	}

	/** The icon: a drawable of the app, by name. */
	public void setIcon(String name) {
		Context context = BA.applicationContext;
		builder.setSmallIcon(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
	}

	/** Title, body, and the activity module that a tap starts ("" for main). */
	public void SetInfo(BA ba, String title, String body, Object activity) {
		String module = "".equals(activity) ? "main" : String.valueOf(activity);
		Intent intent = new Intent(ba.context, activity instanceof Class ? (Class<?>) activity : ba.getModuleClass(module));
		builder.setContentTitle(title).setContentText(body)
				.setContentIntent(PendingIntent.getActivity(ba.context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
	}

	public void Notify(int id) {
		int defaults = (light ? Notification.DEFAULT_LIGHTS : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0) | (sound ? Notification.DEFAULT_SOUND : 0);
		builder.setDefaults(defaults);
		manager().notify(id, builder.build());
	}

	public void Cancel(int id) {
		manager().cancel(id);
	}
}
