/*
 * Picks the main view for a sensor variant and hands the shared panels to it. When the view is
 * returned, its first layout is already queued on the Event Dispatch Thread.
 */
package de.melvelor.register.presentation.form.prod.register.mainviewlayout;

import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.presentation.form.prod.register.TraversebarControlPanel;
import de.melvelor.register.presentation.form.prod.register.mainviewlayout.panels.SensorChildPanel;
import de.melvelor.touch.EPanel;

import java.awt.Color;

public class SensorMainViewFactory {

    /**
     * Every panel is passed through unchanged. liveImageButtonPanel reaches only the BmpMainView
     * branch and is dropped otherwise.
     */
    public static SensorMainView createSensorMainView(
            final ILayoutDatabase layoutDatabase,
            final Color defaultBackgroundColor,
            final SensorVariantRepository.SensorVariant sensorConfVariant,
            final EPanel liveImageViewPanel,
            final EPanel liveImageButtonPanel,
            final TraversebarControlPanel traversebarPanel,
            final EPanel crossKeyboard,
            final EPanel registerDisplayPanel,
            final SensorChildPanel measurandSelectionPanel,
            final SensorChildPanel measuringPanel,
            final SensorChildPanel measuringPositionsPanel,
            final SensorChildPanel controlTuningFactorPanel ) {

        final SensorMainView sensorMainView;
        
        // A null variant is treated like RSH. The null check runs first, so equals is only called
        // on a present variant. Every other variant gets BmpMainView.
        if (sensorConfVariant == null || sensorConfVariant.equals(SensorVariantRepository.SensorVariant.RSH)) {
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
        
        // Either view starts with the traversebar hidden. The register display, cross keyboard and
        // child-panel contents appear only after the caller calls setComponents.
        return sensorMainView;
    }
}
