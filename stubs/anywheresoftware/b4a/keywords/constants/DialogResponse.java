// Stands in for the B4A runtime library: what a modal dialog returns, Android's own button values.
package anywheresoftware.b4a.keywords.constants;

public class DialogResponse {
	public static final int POSITIVE = android.content.DialogInterface.BUTTON_POSITIVE;
	public static final int CANCEL = android.content.DialogInterface.BUTTON_NEUTRAL;
	public static final int NEGATIVE = android.content.DialogInterface.BUTTON_NEGATIVE;
}
