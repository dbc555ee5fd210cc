package ixlevik.web.quake;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import anywheresoftware.b4a.objects.ViewWrapper;
import ixlevik.web.quake.designerscripts.LS_calibration;

import static ixlevik.web.Host.runDesignerScript;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DesignerScriptTest {
	@Test
	public void theCalibrationLayoutPlacesEachViewAtItsShareOfTheWidth() throws Exception {
		HashMap<String, ViewWrapper<?>> views = runDesignerScript(LS_calibration.class, "label_calibra", "seekbar1", "calibra_ok", "calibra_exit", "imageadj");
		assertEquals(190, views.get("label_calibra").getLeft());
		assertEquals(190, views.get("seekbar1").getLeft());
		assertEquals(70, views.get("calibra_ok").getLeft());
		assertEquals(310, views.get("calibra_exit").getLeft());
		assertEquals(193, views.get("imageadj").getLeft());
	}
}
