/*
 * Command that starts a calibration; the three flags select fibre optic one, fibre optic two and
 * paper calibration.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

import de.melvelor.register.machine.functioncontrol.Command;

public interface StartCalibrate extends Command
{
	public void calibrate(boolean isStartingFibreOpticOne, boolean isStartingFibreOpticTwo, boolean isStartingPaperCalibration);
}
