/*
 * Common base for a channel that pairs one motion entity with one register-control entity. It
 * registers both as children of itself and forwards listener attach and detach calls to them.
 * Subclasses supply the identifier and keep typed references to the same two objects.
 */
package de.melvelor.register.job.jobmachineunits.channel;

import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.job.jobmachineunits.channel.motion.api.PrintUnitMotionEntity;
import de.melvelor.register.job.jobmachineunits.channel.motion.impl.PrintUnitMotionEntityImpl;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl.PrintUnitRegisterControlEntityImpl;

public class PrintUnitChannelEntityImpl extends EntityImpl implements PrintUnitChannelEntity
{
	private final PrintUnitMotionEntityImpl motionEntity;
	private final PrintUnitRegisterControlEntityImpl registerControlEntity;

	/**
	 * Package-private, so channels are created only from this package, by the factory and the two
	 * channel subclasses.
	 */
	PrintUnitChannelEntityImpl(String entityIdentifier, PrintUnitMotionEntityImpl motionEntity, PrintUnitRegisterControlEntityImpl registerControlEntity)
    {
		super(entityIdentifier);
		this.motionEntity = motionEntity;
		this.registerControlEntity = registerControlEntity;

		super.addEntity(this.motionEntity);
		super.addEntity(this.registerControlEntity);
    }

    /**
     * Attaches the motion listeners before the register-control ones; removeListener detaches them
     * in the same order.
     */
    public void addListener()
    {
    	this.motionEntity.addListener();
    	this.registerControlEntity.addListener();
    }

    public void removeListener()
    {
    	this.motionEntity.removeListener();
    	this.registerControlEntity.removeListener();
    }

	@Override
	public PrintUnitMotionEntity getMotionEntity()
	{
		return motionEntity;
	}

	@Override
	public PrintUnitRegisterControlEntity getRegisterControlEntity()
	{
		return registerControlEntity;
	}
}
