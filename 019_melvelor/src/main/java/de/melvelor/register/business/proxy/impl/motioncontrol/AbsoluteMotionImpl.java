/*
 * Turns a move-to-position request into an acknowledged write of a preconfigured motor command,
 * and publishes the allowed position range and whether the command may be used now. The enabled
 * state is driven by motion feedback: while a move is being processed the command is disabled, and
 * it is enabled again when the move ends.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.IntRange;
import de.melvelor.register.machine.functioncontrol.motion.feedback.Motion;

import org.apache.log4j.Logger;

public class AbsoluteMotionImpl extends AbstractCommand
		implements
			AbsoluteMotion,
			Listenable.Listener<Motion>
{
	private static final Logger log = Logger.getLogger(AbsoluteMotionImpl.class);
	private final WriteService writeService;
	private final DefaultPropertyManager<IntRange> intRangePropertyManager = new DefaultPropertyManager<>(AbsoluteMotionImpl.class.getSimpleName());
	private final MotorCommandTransferObject transferObject;
	/**
	 * Fixed at construction; when false, every state change below publishes NOT_SUPPORTED, so
	 * feedback can never enable the command.
	 */
	private final boolean isSupported;

	public AbsoluteMotionImpl(WriteService writeService,
			MotorCommandTransferObject transferObject, boolean isSupported, int minRange, int maxRange)
	{
		this.writeService = writeService;
		this.transferObject = transferObject;
		this.isSupported = isSupported;
		// The command starts out enabled, before any motion feedback has arrived.
		changeableEnabledSupported.change(isSupported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
		// The range is published once and never changed afterwards; minRange 0 and maxRange 500
		// publish IntRange(0, 500).
		intRangePropertyManager.getChangeable().change(new IntRange(minRange, maxRange));
	}

	@Override
	public void triggerMoveAbsolute(short absolutePositionMm) throws MachineException
	{
		log.debug("Triggering absolute command to position " + absolutePositionMm);
		// The position is stored in the shared transfer object before the write, so it stays there
		// for the next trigger.
		transferObject.setAbsolutePosition(absolutePositionMm);
		try
		{
			writeService.doAcknowledgedWrite(transferObject);
		} catch (ConnectivityException e)
		{
			// Connection failures reach callers only as MachineException, with the original as
			// cause.
			throw new MachineException(e);
		}
	}

	@Override
	public Listenable<IntRange> getIntRange()
	{
		return intRangePropertyManager.getListenable();
	}

	@Override
	public void changed(Motion property)
	{
		// Disable while a move is running, so a second absolute move cannot be sent over it.
		if (property.isProcessingMotionCommand())
		{
			changeableEnabledSupported.change(isSupported ? EnabledSupported.NOT_ENABLED : EnabledSupported.NOT_SUPPORTED);
		} else
		{
			changeableEnabledSupported.change(isSupported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
		}

	}

}
