/*
 * Command that calls cancelAme on the AmeStateMachine. It reports ENABLED only while
 * setEnabled(true) has been called and the last Mode reported was OPERATIONAL. The result type is
 * Void, so a successful execute returns null; a SensorException from the state machine is rethrown
 * as MachineException.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.processdata.amestatemachine.AmeStateMachine;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;

import java.util.Collections;

import org.apache.log4j.Logger;

public class CancelAmeImpl extends AbstractModeCommand implements
		NoParameterCommandWithResult<Void>
{
	private final static Logger log = Logger.getLogger(CancelAmeImpl.class);

	private final String stringRep;
	private boolean isEnabled = false;
	private boolean isTargetMode = false;
	private AmeStateMachine ameStateMachine;

	/* package */CancelAmeImpl(int sensorIndex, AmeStateMachine ameStateMachine)
	{
		super(Collections.singletonList(Mode.OPERATIONAL));
		this.stringRep = "[CancelAmeImpl(sensorIndex=" + sensorIndex + ")]";
		this.ameStateMachine = ameStateMachine;
		// stringRep is assigned earlier because the logging here prints toString; with both flags
		// false, this publishes NOT_ENABLED.
		this.updateEnabledSupported();
	}

	@Override
	public String toString()
	{
		return this.stringRep;
	}

	@Override
	public Void execute() throws MachineException
	{
		try
		{
			this.ameStateMachine.cancelAme();
			return null;
		}
		catch (SensorException e)
		{
			throw new MachineException(e);
		}
	}

	private synchronized void updateEnabledSupported()
	{
		log.debug(this + ": isEnabled=" + this.isEnabled + ", isTargetMode=" + this.isTargetMode);
		// The flags are read under the same monitor that setEnabled and updateMode hold, so the
		// published value reflects a consistent pair.
		changeableEnabledSupported.change((this.isEnabled && this.isTargetMode) ? EnabledSupported.ENABLED
				: EnabledSupported.NOT_ENABLED);

	}

	synchronized void setEnabled(boolean isEnabled)
	{
		this.isEnabled = isEnabled;
		this.updateEnabledSupported();
	}

	@Override
	public synchronized void updateMode(boolean isInTargetMode)
	{
		this.isTargetMode = isInTargetMode;
		this.updateEnabledSupported();
	}

}
