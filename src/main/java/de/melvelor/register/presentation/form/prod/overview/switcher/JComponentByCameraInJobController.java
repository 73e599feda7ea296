/*
 * Shows a component only while the measurement network contains at least one measuring sensor of
 * the RSH_CAM variant, and hides it otherwise.
 */
package de.melvelor.register.presentation.form.prod.overview.switcher;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;

import javax.swing.JComponent;

public class JComponentByCameraInJobController {

    private final JComponent component;

    public JComponentByCameraInJobController(final JComponent component) {
	this.component = component;
    }

    /**
     * Stops scanning at the first RSH_CAM match; an empty sensor list leaves the component hidden.
     */
    public void changed(CompleteMeasurementNetwork measurementNetwork) {
	boolean visible = false;
	for (Sensor sensorDelegate : measurementNetwork.getAllMeasuringSensors()) {
	    if (sensorDelegate.getVariant().getSensorVariant().equals(SensorVariantRepository.SensorVariant.RSH_CAM)) {
		visible = true;
		break;
	    }
	}
	component.setVisible(visible);
    }
}
