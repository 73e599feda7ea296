/*
 * Chooses the main view class for a sensor variant and passes it the shared panels and controls.
 * Callers see only the SensorMainView interface, so the rest of the form places and fills the view
 * the same way whichever class was built.
 */
package de.melvelor.register.presentation.form.prod.mainviewlayout;

import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.presentation.form.prod.TraversebarControlPanel;
import de.melvelor.register.presentation.form.prod.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EPanel;

import java.awt.Color;

/**
 * Creates SensorMainView instances
 *
 */

public class SensorMainViewFactory {

    public static SensorMainView createSensorMainView(
            ILayoutDatabase layoutDatabase,
            Color defaultBackgroundColor,
            SensorVariantRepository.SensorVariant sensorConfVariant,
            EPanel liveImageViewPanel,
            EPanel liveImageButtonPanel,
            TraversebarControlPanel traversebarPanel,
            EPanel crossKeyboard,
            EPanel registerDisplayPanel,
            SensorChildPanel measurandSelectionPanel,
            SensorChildPanel measuringPanel,
            SensorChildPanel measuringPositionsPanel,
            SensorChildPanel controlTuningFactorPanel
        ) {

        SensorMainView sensorMainView;

        // A null variant falls back to RSH, so both null and RSH build RshMainView, and every
        // other variant builds BmpMainView.
        if (sensorConfVariant == null || sensorConfVariant.equals(SensorVariantRepository.SensorVariant.RSH)) {
            // The RSH view takes no live image button panel, so liveImageButtonPanel is ignored on
            // this path.
            sensorMainView = new RshMainView(
                    layoutDatabase,
                    defaultBackgroundColor,
                    liveImageViewPanel,
                    traversebarPanel,
                    crossKeyboard,
                    registerDisplayPanel,
                    measurandSelectionPanel,
                    measuringPanel,
                    measuringPositionsPanel,
                    controlTuningFactorPanel);
        } else {
            // Only the BMP view receives liveImageButtonPanel in addition to the live image view
            // panel; all other arguments match the RSH call.
            sensorMainView = new BmpMainView(
                    layoutDatabase,
                    defaultBackgroundColor,
                    liveImageViewPanel,
                    liveImageButtonPanel,
                    traversebarPanel,
                    crossKeyboard,
                    registerDisplayPanel,
                    measurandSelectionPanel,
                    measuringPanel,
                    measuringPositionsPanel,
                    controlTuningFactorPanel);
        }

        return sensorMainView;

	}

}
