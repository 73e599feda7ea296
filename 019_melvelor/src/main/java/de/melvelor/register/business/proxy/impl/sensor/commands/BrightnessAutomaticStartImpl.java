/*
 * Command that starts automatic brightness on the sensor. Unlike the gate tracking commands, it
 * keeps no enable flag of its own. Its published EnabledSupported follows the mode alone: ENABLED
 * while the last reported Mode is OPERATIONAL, NOT_ENABLED otherwise. Execution calls
 * CommandOperational.startBrightness and rethrows a SensorException as MachineException.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

import java.util.Collections;

import org.apache.log4j.Logger;

class BrightnessAutomaticStartImpl extends AbstractModeCommand implements NoParameterCommand
{
	private final static Logger logger = Logger.getLogger(BrightnessAutomaticStartImpl.class);

	private final String stringRep;
	private final CommandOperational command;

	BrightnessAutomaticStartImpl(CommandOperational command, int sensorIndex)
	{
		super(Collections.singletonList(Mode.OPERATIONAL));
		this.command = command;
		this.stringRep = "[" + BrightnessAutomaticStartImpl.class.getSimpleName() + "(sensorIndex=" + sensorIndex
				+ ")]";
		// Publishes NOT_ENABLED up front, because no mode has been reported when the command is
		// built.
		this.changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
	}

	@Override
	public void execute() throws MachineException
	{
		try
		{
			logger.debug(this + ": Send command");
			this.command.startBrightness();
		}
		catch (SensorException e)
		{
			throw new MachineException(e);
		}
	}

	@Override
	protected void updateMode(boolean isTargetMode)
	{
		// Receives the result of targetModes.contains from AbstractModeCommand.changed, so no
		// extra state is needed here.
		this.changeableEnabledSupported.change(isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
	}

	@Override
	public String toString()
	{
		return this.stringRep;
	}
}
