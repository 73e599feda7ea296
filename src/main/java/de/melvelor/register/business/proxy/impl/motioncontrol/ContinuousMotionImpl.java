/*
 * Drives a stepping motion for as long as it is held: start begins cyclic writes of one step
 * command and stop ends them. All repeated sending is handed to a CyclicCommandWriter, which wraps
 * a CommandWriter for the given transfer object and uses the supplied executor and delay. Unlike
 * the other motion commands, the enabled or not-supported state is set once at construction and
 * does not follow motion feedback.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.common.CommandException;
import de.melvelor.register.business.proxy.impl.common.CommandWriter;
import de.melvelor.register.business.proxy.impl.common.CyclicCommandWriter;
import de.melvelor.register.machinestate.functioncontrol.motion.commands.ContinuousMotion;
import de.melvelor.register.machinestate.functioncontrol.motion.commands.ContinuousMotionException;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

public class ContinuousMotionImpl implements ContinuousMotion {

	private static final Logger log = Logger.getLogger(ContinuousMotionImpl.class);

	private final CyclicCommandWriter cyclicCommandWriter;

	private final DefaultPropertyManager<EnabledSupported> propertyManagerEnabledSupported = new DefaultPropertyManager<EnabledSupported>(
			ContinuousMotionImpl.class.getSimpleName());

	public ContinuousMotionImpl(String indexDesc, int index, MotorCommandTransferObject cmd,
												WriteService writeService, boolean isSupported,
												ExecutorService executorService, int placeCommandsTriggerTimeDelayMs) {
		// The description, index, executor and delay in milliseconds are passed on unchanged to
		// the cyclic writer.
		this.cyclicCommandWriter = new CyclicCommandWriter(indexDesc, index,
				new CommandWriter(writeService, cmd), executorService, placeCommandsTriggerTimeDelayMs);
		this.propertyManagerEnabledSupported.getChangeable().change(
				isSupported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
	}

	@Override
	public void startStepMotion() {
		log.debug("startStepMotion");
		// Start declares no checked exception, so errors from starting the cyclic write do not
		// arrive as ContinuousMotionException.
		cyclicCommandWriter.startCyclicWrite();
	}

	@Override
	public void stopStepMotion() throws ContinuousMotionException {
		log.debug("stopStepMotion");
		try {
			// A CommandException while stopping is rewrapped as ContinuousMotionException for
			// callers of the ContinuousMotion interface.
			cyclicCommandWriter.stopCyclicWrite();
		} catch (CommandException exception) {
			throw new ContinuousMotionException(exception);
		}
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return this.propertyManagerEnabledSupported.getListenable();
	}
}
