/*
 * Supplies the images used by the register-control panels. FooterPanel takes its measuring-mode,
 * cylinder-cylinder and measurand-selection icons from it, and a getter that returns null leaves
 * that icon undrawn.
 */
package de.melvelor.register.presentation.bean.registercontrol;

import java.awt.Image;

public interface ImageDatabase {

    Image getAlarm();

    Image getResolution();

    Image getMeasuringModeWebWeb1();

    Image getMeasuringModeWebWeb2();

    Image getMeasuringModeWebCylinder();

    Image getMeasuringSelectionFix();

    Image getMeasuringSelectionSeq();

    Image getMeasuringSelectionAuto();

    Image getControllerModeLengthAuto();

    Image getControllerModeLengthManu();

    Image getControllerModeSideAuto();

    Image getControllerModeSideManu();

    Image getAlarmCauseSpeed();

    Image getAlarmCauseAccel();

    Image getAlarmCauseOutlier();

    Image getInfoSplice();

    Image getHeaderButtonLeftDefault();

    Image getHeaderButtonLeftPressed();

    Image getHeaderButtonMiddleDefault();

    Image getHeaderButtonMiddlePressed();

    Image getHeaderButtonRightDefault();

    Image getHeaderButtonRightPressed();

    Image getHeaderColorfieldOverlay();

    /**
     * FooterPanel calls this each time the cylinder-cylinder mode is set to ACTIVE.
     */
    Image getMeasuringModeCylinderCylinder();
}
