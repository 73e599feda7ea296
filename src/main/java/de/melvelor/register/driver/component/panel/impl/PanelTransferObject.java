/*
 * Setters of a PLC write variable that PanelTransferObjectHandler obtains from
 * WriteService.newWriteVariable. PanelWriter calls every setter to fill one panel's values before
 * the variable is written. The L, S and N setters receive the length, side and niveau values.
 */
package de.melvelor.register.driver.component.panel.impl;

/**
 * Interface to transfer data to a panel.
 *
 */
public interface PanelTransferObject {

    void setShowMarkCenterDeviation(boolean showMarkCenterDeviation);

    void setOrientationLDeviationInvers(boolean orientationLDeviationInvers);

    void setOrientationSDeviationInvers(boolean orientationSDeviationInvers);

    void setOrientationNValueInvers(boolean orientationNValueInvers);

    void setOrientationLArrowkeyInvers(boolean orientationLArrowkeyInvers);

    void setOrientationSArrowkeyInvers(boolean orientationSArrowkeyInvers);

    void setOrientationNArrowkeyInvers(boolean orientationNArrowkeyInvers);

    /**
     * Receives 4, 2 or 1 for TENTH, HUNDREDTH or THOUSANDTH, as computed by PanelWriter.
     */
    void setDisplayResolution(short displayResolution);

    void setToleranceLWasteWarning(int toleranceLWasteWarning);

    void setToleranceLWasteAlarm(int toleranceLWasteAlarm);

    void setToleranceSWasteWarning(int toleranceSWasteWarning);

    void setToleranceSWasteAlarm(int toleranceSWasteAlarm);
    
}
