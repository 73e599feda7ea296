/*
 * Builds the two kinds of print-unit channel, length and side, from one domain print unit. Each
 * method first builds a motion entity from the matching configuration's motion settings, then
 * builds a register-control entity of the matching kind. It then wraps both in a channel whose
 * constructor registers them as child entities. The side variant also passes a reference-mark
 * delegate on to the register-control factory.
 */
package de.melvelor.register.job.jobmachineunits.channel;

import de.melvelor.register.domain.business.IMaterialsFacade;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.jobmachineunits.RegisterControllerResolution;
import de.melvelor.register.job.jobmachineunits.channel.motion.impl.PrintUnitMotionEntityFactory;
import de.melvelor.register.job.jobmachineunits.channel.motion.impl.PrintUnitMotionEntityImpl;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl.PrintUnitRegisterControlEntityFactory;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl.PrintUnitRegisterControlLengthEntityImpl;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl.PrintUnitRegisterControlSideEntityImpl;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl.ReferenceMarkSideActivatableDelegate;

public class PrintUnitChannelEntityFactory
{
	/**
	 * Uses the print unit's length configuration. The motion identifier is used as a prefix, so
	 * the target-position item becomes Job.PrintUnit.Channel.Length.Motion.TargetPosition.
	 */
	public static PrintUnitChannelLengthEntityImpl createChannelLengthEntityImpl(DomainJobPrintUnit domainPrintUnit, IMaterialsFacade materialsFacade, RegisterControllerResolution registerControllerResolution)
	{
		PrintUnitMotionEntityImpl motionEntityImpl = PrintUnitMotionEntityFactory.createMotionEntity("Job.PrintUnit.Channel.Length.Motion", domainPrintUnit.getConfigurationLength().getMotion());
		PrintUnitRegisterControlLengthEntityImpl registerControlEntityImpl = PrintUnitRegisterControlEntityFactory.createRegisterControlLengthEntity(domainPrintUnit, materialsFacade, registerControllerResolution);
		
		PrintUnitChannelLengthEntityImpl entityImpl = new PrintUnitChannelLengthEntityImpl(motionEntityImpl, registerControlEntityImpl);
		
		return entityImpl;
	}
	
	/**
	 * Mirrors the length variant with the side configuration. Only the register-control factory
	 * receives the reference-mark delegate; the motion entity is built without it.
	 */
	public static PrintUnitChannelSideEntityImpl createChannelSideEntityImpl(DomainJobPrintUnit domainPrintUnit, IMaterialsFacade materialsFacade, RegisterControllerResolution registerControllerResolution, ReferenceMarkSideActivatableDelegate referenceMarkSideActivatableDelegate)
	{
		PrintUnitMotionEntityImpl motionEntityImpl = PrintUnitMotionEntityFactory.createMotionEntity("Job.PrintUnit.Channel.Side.Motion", domainPrintUnit.getConfigurationSide().getMotion());
		PrintUnitRegisterControlSideEntityImpl registerControlEntityImpl = PrintUnitRegisterControlEntityFactory.createRegisterControlSideEntity(domainPrintUnit, materialsFacade, registerControllerResolution, referenceMarkSideActivatableDelegate);
		
		PrintUnitChannelSideEntityImpl entityImpl = new PrintUnitChannelSideEntityImpl(motionEntityImpl, registerControlEntityImpl);
		
		return entityImpl;
	}
}
