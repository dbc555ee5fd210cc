// Stands in for the B4A runtime library: the modal dialogs, which wait for the answer while the main queue goes on.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
	public static boolean isDismissing;
	private static AlertDialog visible;

	/** Closes an open modal dialog, as when its activity pauses. */
	public static void dismiss(boolean pausing) {
		if (visible != null) {
			isDismissing = true;
			visible.dismiss();
		}
	}

	/** Answers a dialog's buttons with DialogResponse's values and keeps the one chosen. */
	public static class DialogResponse implements DialogInterface.OnClickListener {
		public int res = anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL;
		public boolean done;

		@Override
		public void onClick(DialogInterface dialog, int which) {
			res = which;
			done = true;
		}
	}

	/** Shows the dialog and runs the main queue's messages until it is answered or closed. */
	public static void showAndWait(AlertDialog dialog, final DialogResponse response) {
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				response.done = true;
			}
		});
		visible = dialog;
		dialog.show();
		try {
			MessageQueue queue = Looper.myQueue();
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			while (!response.done) {
				Message msg = (Message) next.invoke(queue);
				if (msg == null)
					break;
				msg.getTarget().dispatchMessage(msg);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			visible = null;
			if (dialog.isShowing())
				dialog.dismiss();
		}
	}
}
