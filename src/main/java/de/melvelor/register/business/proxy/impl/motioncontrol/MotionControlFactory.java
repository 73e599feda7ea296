/*
 * Builds a complete MotionControlImpl for one motor. It first reads the command-type, direction
 * and velocity constant tables through the read service, then picks the velocity that matches the
 * requested preset and passes everything on. Any ConnectivityException thrown while reading
 * propagates to the caller.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.DirectionConstants;

import java.util.concurrent.ExecutorService;

public class MotionControlFactory
{
	/**
	 * Symbolic velocity choices; each one maps to one value in the velocity table read from the
	 * PLC.
	 */
	public enum MotorVelocity
	{
		CTRL_SLOW,
		CTRL_FAST,
		PRESET_SLOW,
		PRESET_FAST
		
	}
	
	public static MotionControlImpl create(WriteService writeService,
			ReadService readService, MotorVelocity motorVelocity,
			int motorIndex,
			ExecutorService executorService, int placeCommandsTriggerTimeDelayMs, boolean isSupported, int minRange, int maxRange, double motionSpeedMicrometersPerSecond, String commandsVariableName) throws ConnectivityException
	{
		MotorCommandConstants motorCommandConstants = new MotorCommandConstants(readService);

		DirectionConstants directionConstants = new DirectionConstants(readService);

		MotorVelocityConstants motorVelocityConstants = new MotorVelocityConstants(
				readService);
		
		// Preset to the slow control velocity before the switch; every constant currently has its
		// own case.
		short velocity = motorVelocityConstants.getCtrlSlow();
		// A null motorVelocity makes this switch throw NullPointerException.
		switch(motorVelocity)
		{
			case CTRL_SLOW:
				velocity = motorVelocityConstants.getCtrlSlow();
				break;
			case CTRL_FAST:
				velocity = motorVelocityConstants.getCtrlFast();
				break;
			case PRESET_FAST:
				velocity = motorVelocityConstants.getPresetFast();
				break;
			case PRESET_SLOW:
				velocity = motorVelocityConstants.getPresetSlow();
				break;
		}
		
		// The chosen velocity is applied to every command built for this motor, jog commands
		// included.
		return new MotionControlImpl(writeService, motorCommandConstants,
				directionConstants, velocity, motorIndex, executorService, placeCommandsTriggerTimeDelayMs, isSupported, minRange, maxRange, motionSpeedMicrometersPerSecond, commandsVariableName);
	}
}
