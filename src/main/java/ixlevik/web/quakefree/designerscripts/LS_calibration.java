/*
 * Places five calibration-screen views horizontally, centring each on a fixed fraction of the
 * screen width, using the view's current width and ignoring height and scale.
 */
package ixlevik.web.quakefree.designerscripts;

public class LS_calibration{


public static void LS_general(java.util.HashMap<String, anywheresoftware.b4a.objects.ViewWrapper<?>> views, int width, int height, float scale){
views.get("label_calibra").setLeft((int)(0.5d*width-views.get("label_calibra").getWidth()/2d));
views.get("seekbar1").setLeft((int)(0.5d*width-views.get("seekbar1").getWidth()/2d));
// Left is the fraction of width minus half the view's width; a 200-pixel button on a 1000-pixel
// screen gets 250 - 100 = 150.
views.get("calibra_ok").setLeft((int)(0.25d*width-views.get("calibra_ok").getWidth()/2d));
views.get("calibra_exit").setLeft((int)(0.75d*width-views.get("calibra_exit").getWidth()/2d));
views.get("imageadj").setLeft((int)(0.508d*width-views.get("imageadj").getWidth()/2d));

}
}
