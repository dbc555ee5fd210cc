/*
 * Sets only the left edge of five views from the layout width, leaving their tops and sizes as
 * they are; height and scale go unused.
 */
package ixlevik.web.quake.designerscripts;

public class LS_calibration{

public static void LS_general(java.util.HashMap<String, anywheresoftware.b4a.objects.ViewWrapper<?>> views,
		int width, int height, float scale) {
// centers each view horizontally on a fraction of the layout width
views.get("label_calibra").setLeft((int) ((50d)/100*width-views.get("label_calibra").getWidth()/2d));
views.get("seekbar1").setLeft((int) ((50d)/100*width-views.get("seekbar1").getWidth()/2d));
// With width 480 and a 100-pixel view, left = 0.25*480 - 50 = 70, which centers the view at 120.
views.get("calibra_ok").setLeft((int) ((25d)/100*width-views.get("calibra_ok").getWidth()/2d));
views.get("calibra_exit").setLeft((int) ((75d)/100*width-views.get("calibra_exit").getWidth()/2d));
views.get("imageadj").setLeft((int) ((50.8d)/100*width-views.get("imageadj").getWidth()/2d));
}
}
