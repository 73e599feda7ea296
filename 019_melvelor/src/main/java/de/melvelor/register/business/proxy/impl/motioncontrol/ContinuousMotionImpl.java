/*
 * Jogs a motor in one direction for as long as a caller holds the motion active, by handing a
 * fixed step command to a cyclic writer. Start begins repeated writes of that command, and stop
 * ends them. The enabled state is set once from the supported flag and is not tied to motion
 * feedback.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.common.CommandException;
import de.melvelor.register.business.proxy.impl.common.CommandWriter;
import de.melvelor.register.business.proxy.impl.common.CyclicCommandWriter;
import de.melvelor.register.machine.functioncontrol.motion.commands.ContinuousMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.ContinuousMotionException;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

public class ContinuousMotionImpl implements ContinuousMotion
{
	private final static Logger log = Logger.getLogger(ContinuousMotionImpl.class);
	private final CyclicCommandWriter cyclicCommandWriter;
	private final DefaultPropertyManager<EnabledSupported> propertyManagerEnabledSupported = new DefaultPropertyManager<>(
			ContinuousMotionImpl.class.getSimpleName());

	public ContinuousMotionImpl(String indexDesc, int index, MotorCommandTransferObject cmd,
			WriteService writeService, boolean isSupported, 
			ExecutorService executorService, int placeCommandsTriggerTimeDelayMs)
	{
		// The cyclic writer owns the repeat timing: it runs on the given executor using the
		// trigger delay, and writes through a plain CommandWriter bound to this command's transfer
		// object.
		cyclicCommandWriter = new CyclicCommandWriter(indexDesc, index, new CommandWriter(writeService, cmd), executorService, placeCommandsTriggerTimeDelayMs);
		// Never changed after this, so a supported jog stays ENABLED even while an absolute or
		// relative move runs.
		propertyManagerEnabledSupported.getChangeable().change(
				isSupported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
	}

	@Override
	public void startStepMotion()
	{
		log.debug("startStepMotion");
		// Declares no checked exception, so a write failure cannot surface from this call.
		cyclicCommandWriter.startCyclicWrite();
	}

	@Override
	public void stopStepMotion() throws ContinuousMotionException
	{
		log.debug("stopStepMotion");
		try
		{
			cyclicCommandWriter.stopCyclicWrite();
		} catch (CommandException exception)
		{
			// Stop failures are rethrown as ContinuousMotionException, with the CommandException
			// as cause.
			throw new ContinuousMotionException(exception);
		}
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable()
	{
		return propertyManagerEnabledSupported.getListenable();
	}
	
}
