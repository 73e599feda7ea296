/*
 * Motion entity holding one target-position item under the given identifier. Its listener methods
 * are empty, so channel attach and detach calls have no effect here.
 */
package de.melvelor.register.job.jobmachineunits.channel.motion.impl;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.business.common.item.api.ItemDouble;
import de.melvelor.register.job.jobmachineunits.channel.motion.api.PrintUnitMotionEntity;

public class PrintUnitMotionEntityImpl extends EntityImpl implements PrintUnitMotionEntity
{
	private final ItemDouble targetPositionItem;

	/**
	 * Package-private, so instances come from the factory in this package.
	 */
	PrintUnitMotionEntityImpl(String entityIdentifier, ItemDouble targetPositionItem)
    {
		super(entityIdentifier);
		this.targetPositionItem = targetPositionItem;
    }

    public void addListener()
    {
    	
    }

    public void removeListener()
    {
    	
    }

	@Override
	public ItemDouble getTargetPositionItem()
	{
		return targetPositionItem;
	}
}
