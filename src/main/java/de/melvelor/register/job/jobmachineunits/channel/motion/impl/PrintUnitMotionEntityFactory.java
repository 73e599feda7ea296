/*
 * Creates a motion entity whose single target-position item reads its start value from the domain
 * motion configuration and writes changes back to it.
 */
package de.melvelor.register.job.jobmachineunits.channel.motion.impl;

import de.melvelor.register.business.common.item.api.ItemDouble;
import de.melvelor.register.business.common.item.impl.ItemDoubleBuilder;
import de.melvelor.register.domainjob.api.job.printunit.configuration.motion.DomainJobConfigurationMotion;

public class PrintUnitMotionEntityFactory
{
	public static PrintUnitMotionEntityImpl createMotionEntity(String entityIdentifier, DomainJobConfigurationMotion domainConfigurationMotion)
	{
		// The delegate writes each value the item hands to it into the domain configuration in
		// millimetres. The item starts visible and enabled, holding the configuration's current
		// target.
		ItemDouble targetPositionItem = new ItemDoubleBuilder()
			.setIdentifier(entityIdentifier + ".TargetPosition")
			.setValueDelegate((value) -> { domainConfigurationMotion.setTargetPositionMm(value); })
			.setInitialValue(domainConfigurationMotion.getTargetPositionMm())
			.setDefaultVisible(true)
			.setDefaultEnabled(true)
			.build();
		
		PrintUnitMotionEntityImpl motionEntityImpl = new PrintUnitMotionEntityImpl(entityIdentifier, targetPositionItem);
		
		return motionEntityImpl;
	}
}
