/*
 * Hands the LS_calibration designer script class to Host's checkCalibrationLayout under
 * Robolectric; what is asserted is decided by that helper.
 */
package ixlevik.web.quakefree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixlevik.web.quakefree.designerscripts.LS_calibration;

import static ixlevik.web.Host.checkCalibrationLayout;

@RunWith(RobolectricTestRunner.class)
public class DesignerScriptTest {
	@Test
	public void theCalibrationLayoutPlacesEachViewAtItsShareOfTheWidth() throws Exception {
		checkCalibrationLayout(LS_calibration.class);
	}
}
