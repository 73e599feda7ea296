/*
 * Length-direction channel, identified as Job.PrintUnit.Channel.Length. It keeps its own typed
 * references to the motion and length register-control entities, so callers can reach the concrete
 * types without casting.
 */
package de.melvelor.register.job.jobmachineunits.channel;

import de.melvelor.register.job.jobmachineunits.channel.motion.impl.PrintUnitMotionEntityImpl;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl.PrintUnitRegisterControlLengthEntityImpl;

public class PrintUnitChannelLengthEntityImpl extends PrintUnitChannelEntityImpl
{
	private final PrintUnitMotionEntityImpl motionEntity;
	private final PrintUnitRegisterControlLengthEntityImpl registerControlLengthEntity;

	PrintUnitChannelLengthEntityImpl(PrintUnitMotionEntityImpl motionEntity, PrintUnitRegisterControlLengthEntityImpl registerControlLengthEntity)
    {
		super("Job.PrintUnit.Channel.Length", motionEntity, registerControlLengthEntity);
		this.motionEntity = motionEntity;
		this.registerControlLengthEntity = registerControlLengthEntity;
    }

	/**
	 * Returns the same object the base class holds, typed as the implementation rather than the
	 * interface.
	 */
	public PrintUnitMotionEntityImpl getMotionEntityImpl()
	{
		return motionEntity;
	}

	public PrintUnitRegisterControlLengthEntityImpl getRegisterControlEntityImpl()
	{
		return registerControlLengthEntity;
	}
}
