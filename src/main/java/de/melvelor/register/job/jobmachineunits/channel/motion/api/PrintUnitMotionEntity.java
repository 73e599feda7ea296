/*
 * Exposes a channel motion's target position as a double item.
 */
package de.melvelor.register.job.jobmachineunits.channel.motion.api;

import de.melvelor.register.business.common.item.api.ItemDouble;

public interface PrintUnitMotionEntity
{
	public ItemDouble getTargetPositionItem();	
}
