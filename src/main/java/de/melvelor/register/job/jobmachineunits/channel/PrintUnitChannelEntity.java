/*
 * Read-only view of a print-unit channel, giving access to its motion entity and its
 * register-control entity.
 */
package de.melvelor.register.job.jobmachineunits.channel;

import de.melvelor.register.job.jobmachineunits.channel.motion.api.PrintUnitMotionEntity;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;

public interface PrintUnitChannelEntity
{
	public PrintUnitMotionEntity getMotionEntity();
	public PrintUnitRegisterControlEntity getRegisterControlEntity();
}
