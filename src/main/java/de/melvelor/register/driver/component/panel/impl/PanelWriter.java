/*
 * Copies a ComponentPanelParameter into a PanelTransferObject, field by field, so
 * PanelTransferObjectHandler can send it to the PLC. The configuration part supplies the six
 * inversion flags and the display resolution. The parametrization part supplies the mark center
 * flag and the four waste thresholds. It keeps no state, and each handler has its own instance.
 */
package de.melvelor.register.driver.component.panel.impl;

import de.melvelor.register.driver.component.panel.api.ComponentPanelConfigurationData;
import de.melvelor.register.driver.component.panel.api.ComponentPanelParameterizationData;

/**
 * Sets all values of a {@link PanelTransferObject} based on a given 
 * {@link ComponentPanelParameter}.
 *
 */
class PanelWriter {
    
    /**
     * Encodes the unit for the PLC: TENTH gives 4, HUNDREDTH 2 and THOUSANDTH 1. The final branch
     * covers only constants other than these three; a null unit throws at the first equals call.
     */
    private short transformDisplayResolutionUnit(ComponentPanelConfigurationData.DisplayResolutionUnit displayResolutionUnit) {
        short result;
        if (displayResolutionUnit.equals(ComponentPanelConfigurationData.DisplayResolutionUnit.TENTH)) {
            result = 4;
        } else if (displayResolutionUnit.equals(ComponentPanelConfigurationData.DisplayResolutionUnit.HUNDREDTH)) {
            result = 2;
        } else if (displayResolutionUnit.equals(ComponentPanelConfigurationData.DisplayResolutionUnit.THOUSANDTH)) {
            result = 1;
        } else {
            throw new IllegalArgumentException("Value " + displayResolutionUnit + " for " + 
                    ComponentPanelConfigurationData.DisplayResolutionUnit.class.getSimpleName() + " unknown.");
        }
        return result;
    }
    
    /**
     * Both parts of panelParameter must be non-null. The handler's configure and unconfigure set
     * both parts, while parametrize sets only the parametrization part. Each write calls every
     * setter of PanelTransferObject.
     */
    void write(ComponentPanelParameter panelParameter, PanelTransferObject panelTransferObject) {
        ComponentPanelConfigurationData configurationData = panelParameter.getConfigurationData();
        panelTransferObject.setOrientationLDeviationInvers(configurationData.isShowLengthDeviationInvers());
        panelTransferObject.setOrientationSDeviationInvers(configurationData.isShowSideDeviationInvers());
        panelTransferObject.setOrientationNValueInvers(configurationData.isShowNiveauValueInvers());
        panelTransferObject.setOrientationLArrowkeyInvers(configurationData.isShowLengthArrowkeyInvers());
        panelTransferObject.setOrientationSArrowkeyInvers(configurationData.isShowSideArrowkeyInvers());
        panelTransferObject.setOrientationNArrowkeyInvers(configurationData.isShowNiveauArrowkeyInvers());
        // Example: a configuration with THOUSANDTH sets display resolution 1.
        panelTransferObject.setDisplayResolution(transformDisplayResolutionUnit(configurationData.getDisplayResolutionUnit()));
        
        ComponentPanelParameterizationData parametizationData = panelParameter.getParametrizationData();
        panelTransferObject.setShowMarkCenterDeviation(parametizationData.isShowMarkCenterDeviation());
        
        // Threshold ints pass through unchanged, with no unit conversion.
        panelTransferObject.setToleranceLWasteWarning(parametizationData.getLengthWasteWarningThresholdMM());
        panelTransferObject.setToleranceLWasteAlarm(parametizationData.getLengthWasteAlarmThresholdMM());
        
        panelTransferObject.setToleranceSWasteWarning(parametizationData.getSideWasteWarningThresholdMM());
        panelTransferObject.setToleranceSWasteAlarm(parametizationData.getSideWasteAlarmThresholdMM());
    }
    
}
