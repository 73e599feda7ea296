/*
 * Shows or hides one Swing component depending on whether the measurement network has a camera
 * sensor. Each call to changed scans the network's measuring sensors again and sets the
 * component's visibility.
 */
package de.melvelor.register.presentation.form.prod.switcher;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;

import javax.swing.JComponent;

public class JComponentByCameraInJobController {

    private final JComponent component;

    public JComponentByCameraInJobController(JComponent component) {
        this.component = component;
    }

    /**
     * An empty sensor list leaves visible false, so the component is hidden.
     */
    public void changed(CompleteMeasurementNetwork measurementNetwork) {
        // show the component only if a camera sensor is present
        boolean visible = false;
        for (SensorDelegate sensorDelegate : measurementNetwork.getAllMeasuringSensors()) {
            // The loop stops at the first RSH_CAM variant, because one camera is enough to show
            // the component.
            if (sensorDelegate.getVariant().getSensorVariant().equals(SensorVariantRepository.SensorVariant.RSH_CAM)) {
                visible = true;
                break;
            }
        }
        this.component.setVisible(visible);
    }
}
