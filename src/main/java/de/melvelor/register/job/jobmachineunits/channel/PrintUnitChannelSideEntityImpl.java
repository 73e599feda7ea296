/*
 * Side-direction channel, identified as Job.PrintUnit.Channel.Side. It keeps typed references to
 * its motion and side register-control entities, so callers can use the concrete types without
 * casting.
 */
package de.melvelor.register.job.jobmachineunits.channel;

import de.melvelor.register.job.jobmachineunits.channel.motion.impl.PrintUnitMotionEntityImpl;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl.PrintUnitRegisterControlSideEntityImpl;

public class PrintUnitChannelSideEntityImpl extends PrintUnitChannelEntityImpl
{
	private final PrintUnitMotionEntityImpl motionEntity;
	private final PrintUnitRegisterControlSideEntityImpl registerControlSideEntity;

	PrintUnitChannelSideEntityImpl(PrintUnitMotionEntityImpl motionEntity, PrintUnitRegisterControlSideEntityImpl registerControlSideEntity)
    {
		super("Job.PrintUnit.Channel.Side", motionEntity, registerControlSideEntity);
		this.motionEntity = motionEntity;
		this.registerControlSideEntity = registerControlSideEntity;
    }

	public PrintUnitMotionEntityImpl getMotionEntityImpl()
	{
		return motionEntity;
	}

	/**
	 * Returns the same side register-control object that was passed to the base constructor, typed
	 * for side-specific access.
	 */
	public PrintUnitRegisterControlSideEntityImpl getRegisterControlEntityImpl()
	{
		return registerControlSideEntity;
	}
}
