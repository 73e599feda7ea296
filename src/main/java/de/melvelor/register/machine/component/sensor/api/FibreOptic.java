/*
 * Describes a fibre optic by an int index and a calibration state wrapped in Listenable.
 */
package de.melvelor.register.machine.component.sensor.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateState;

public interface FibreOptic {

	int getFibreOpticIndex();

	Listenable<CalibrateState> getCalibrateState();

}
