/*
 * Command that asks the sensor to start gate tracking and publishes whether it may run. It is
 * enabled only when two conditions hold together: setEnabled(true) has been called, and the last
 * Mode change, which AbstractModeCommand.changed reports through updateMode, was OPERATIONAL.
 * Running it forwards to CommandOperational and rethrows a SensorException as MachineException.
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

class AutomaticGateTrackingStartImpl extends AbstractModeCommand implements NoParameterCommand
{
	private final static Logger log = Logger.getLogger(AutomaticGateTrackingStartImpl.class);

	private final String stringRep;
	private final CommandOperational command;
	private boolean isEnabled = false;
	private boolean isTargetMode = false;

	AutomaticGateTrackingStartImpl(CommandOperational command, int sensorIndex)
	{
		super(Collections.singletonList(Mode.OPERATIONAL));
		this.command = command;
		// stringRep is assigned before updateEnabledSupported runs, because that method logs this
		// and toString returns stringRep.
		this.stringRep = "[AutomaticGateTrackingStartImpl(sensorIndex=" + sensorIndex + ")]";
		// Both flags start false, so this publishes NOT_ENABLED until setEnabled and a mode change
		// arrive.
		this.updateEnabledSupported();
	}

	private synchronized void updateEnabledSupported()
	{
		log.debug(this + ": isEnabled=" + this.isEnabled + ", isInEnableMode=" + this.isTargetMode);
		// Logical AND of the two flags; for example isEnabled true while the last mode was not
		// OPERATIONAL still yields NOT_ENABLED.
		this.changeableEnabledSupported.change((this.isEnabled && this.isTargetMode) ? EnabledSupported.ENABLED
				: EnabledSupported.NOT_ENABLED);
	}

	synchronized void setEnabled(boolean isEnabled)
	{
		this.isEnabled = isEnabled;
		this.updateEnabledSupported();
	}

	@Override
	protected synchronized void updateMode(boolean isInTargetMode)
	{
		this.isTargetMode = isInTargetMode;
		this.updateEnabledSupported();
	}

	@Override
	public void execute() throws MachineException
	{
		try
		{
			log.debug(this + ": Send command");
			command.startGateTracking();
		}
		catch (SensorException e)
		{
			throw new MachineException(e);
		}
	}

	@Override
	public String toString()
	{
		return this.stringRep;
	}
}
