/*
 * Builds the four variant-specific child panels that a sensor main view places in its middle area.
 * Each method chooses between an RSH class and a BMP class from the variant argument alone, treats
 * null as RSH, and passes on the layout database together with the controls that the panel shows.
 * Because each call decides on its own, the panels match each other and the main view only when
 * the caller passes the same variant to every factory method and to SensorMainViewFactory.
 */
package de.melvelor.register.presentation.form.prod.mainviewlayout.panels;

import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.bmp.BmpControlTuningFactorsPanel;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.bmp.BmpMeasurandSelectionPanel;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.bmp.BmpMeasuringPanel;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.bmp.BmpMeasuringPositionsPanel;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.rgb.RshControlTuningFactorsPanel;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.rgb.RshMeasurandSelectionPanel;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.rgb.RshMeasuringPanel;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.rgb.RshMeasuringPositionsPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ESpinner;

/**
 * Creates all child panels referenced by SensorChildPanel
 *
 */

public class SensorChildPanelsFactory {

    /**
     * Both variants take the same three mode buttons, so the variant changes only the panel class
     * that arranges them.
     */
    public static SensorChildPanel createMeasurandSelectionPanel(
            ILayoutDatabase layoutDatabase,
            SensorVariantRepository.SensorVariant sensorVariant,
            EButton measurandSelectionModeFixButton,
            EButton measurandSelectionModeSequentialButton,
            EButton measurandSelectionModeAutoButton) {

        SensorChildPanel measurandSelectionPanel;

        // Same rule as the other methods here: null or RSH gives the RSH panel, and any other
        // variant gives the BMP panel.
        if(sensorVariant == null || sensorVariant.equals(SensorVariantRepository.SensorVariant.RSH)) {
            measurandSelectionPanel = new RshMeasurandSelectionPanel(layoutDatabase,
                                                                    measurandSelectionModeFixButton,
                                                                    measurandSelectionModeSequentialButton,
                                                                    measurandSelectionModeAutoButton);
        } else {
            measurandSelectionPanel = new BmpMeasurandSelectionPanel(layoutDatabase,
                                                                    measurandSelectionModeFixButton,
                                                                    measurandSelectionModeSequentialButton,
                                                                    measurandSelectionModeAutoButton);
        }

        return measurandSelectionPanel;
    }

    /**
     * The AME and center-gate buttons go to whichever measuring panel is chosen; the main view
     * later places this panel inside its measuring wrapper.
     */
    public static SensorChildPanel createMeasuringPanel(
            ILayoutDatabase layoutDatabase,
            SensorVariantRepository.SensorVariant sensorConfVariant,
            EButton ameButton,
            EButton centerGateButton
    ) {

        SensorChildPanel measuringPanel;

        if(sensorConfVariant == null || sensorConfVariant.equals(SensorVariantRepository.SensorVariant.RSH)) {
            measuringPanel = new RshMeasuringPanel(
                    layoutDatabase,
                    ameButton,
                    centerGateButton
                );

        } else {
            measuringPanel = new BmpMeasuringPanel(
                    layoutDatabase,
                    ameButton,
                    centerGateButton
                );
        }

        return measuringPanel;

    }

    /**
     * Takes three spinners, but only the RSH branch uses all of them.
     */
    public static SensorChildPanel createMeasuringPositionsPanel(
            ILayoutDatabase layoutDatabase,
            SensorVariantRepository.SensorVariant sensorConfVariant,
            ESpinner gateWidthSpinner,
            ESpinner gatePositionSpinner,
            ESpinner gatePositionPerImpressionSpinner
    ) {

        SensorChildPanel measuringPositionsPanel;

        if(sensorConfVariant == null || sensorConfVariant.equals(SensorVariantRepository.SensorVariant.RSH)) {
            measuringPositionsPanel = new RshMeasuringPositionsPanel(
                    layoutDatabase,
                    gateWidthSpinner,
                    gatePositionSpinner,
                    gatePositionPerImpressionSpinner
                );

        } else {
            // The BMP panel receives no gate width spinner; only the two gate position spinners
            // are passed on.
            measuringPositionsPanel = new BmpMeasuringPositionsPanel(
                    layoutDatabase,
                    gatePositionSpinner,
                    gatePositionPerImpressionSpinner
                );
        }

        return measuringPositionsPanel;
    }

    /**
     * Both variants receive the length and side spinners unchanged.
     */
    public static SensorChildPanel createControlTuningFactorsPanel(
            ILayoutDatabase layoutDatabase,
            SensorVariantRepository.SensorVariant sensorConfVariant,
            ESpinner controlTuningFactorLengthSpinner,
            ESpinner controlTuningFactorSideSpinner
    ) {

        SensorChildPanel controlTuningFactorsPanel;

        if(sensorConfVariant == null || sensorConfVariant.equals(SensorVariantRepository.SensorVariant.RSH)) {
            controlTuningFactorsPanel = new RshControlTuningFactorsPanel(
                    layoutDatabase,
                    controlTuningFactorLengthSpinner,
                    controlTuningFactorSideSpinner
                );

        } else {
            controlTuningFactorsPanel = new BmpControlTuningFactorsPanel(
                    layoutDatabase,
                    controlTuningFactorLengthSpinner,
                    controlTuningFactorSideSpinner
                );
        }

        // Returned as the interface, so the main view places the panel through getSensorChildPanel
        // and getCellConstraints without knowing its class.
        return controlTuningFactorsPanel;
    }

}
