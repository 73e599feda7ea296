/*
 * Runs a step motion by having a cyclic command writer repeatedly write one prepared step transfer
 * object, started and stopped by the caller. The enabled state is set only once, at construction,
 * and does not follow motion feedback, unlike the absolute, relative and cancel commands.
 */
package de.melvelor.register.machine.component.motion;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.component.common.commandwriters.CyclicCommandWriter;
import de.melvelor.register.machine.processor.api.motion.commands.ContinuousMotion;
import de.melvelor.register.machine.processor.api.motion.commands.ContinuousMotionException;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

public class ContinuousMotionImpl implements ContinuousMotion {

	private static final Logger log = Logger
			.getLogger(ContinuousMotionImpl.class);
	
	private final CyclicCommandWriter cyclicCommandWriter;
	private final DefaultPropertyManager<EnabledSupported> propertyManagerEnabledSupported = new DefaultPropertyManager<EnabledSupported>(
			ContinuousMotionImpl.class.getSimpleName());

	public ContinuousMotionImpl(String indexDesc, int index, MotorCommandTransferObject mtStep, WriteService writeService,
			boolean isSupported, ExecutorService executorService, int placeCommandsTriggerTimeDelayMs) {
		super();
		
		// The writer gets a single-element command array holding only the step object; indexDesc,
		// index and the delay are passed through unchanged.
		this.cyclicCommandWriter = new CyclicCommandWriter(
				indexDesc, 
				index,
				new CommandWriter(writeService, new Object[]{mtStep}),
	                executorService,
	                placeCommandsTriggerTimeDelayMs
					);
        
        this.propertyManagerEnabledSupported.getChangeable().change(isSupported ?  
			EnabledSupported.ENABLED :
				EnabledSupported.NOT_SUPPORTED);
	}

	public void startStepMotion() {
		log.debug("startStepMotion");
		// The enabled state is not consulted here, so a NOT_SUPPORTED instance still starts
		// writing if called.
		this.cyclicCommandWriter.startCyclicWrite();
	}

	@Override
	public void stopStepMotion() throws ContinuousMotionException {
		log.debug("stopStepMotion");
		try {
			// Only stopping can fail with CommandException, which is rewrapped as
			// ContinuousMotionException for the API.
			this.cyclicCommandWriter.stopCyclicWrite();
		} catch (CommandException e) {
			throw new ContinuousMotionException(e);
		}

	}

	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return this.propertyManagerEnabledSupported.getListenable();
	}

}
