/*
 * Turns key press and release events into cyclic writes of a key pad transfer object. A press
 * starts repeated writes through a CyclicCommandWriter, and a release stops them. Both methods are
 * synchronized on the instance, so a press and a release never call into the cyclic writer at the
 * same time.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.common.CommandException;
import de.melvelor.register.business.proxy.impl.common.CommandWriter;
import de.melvelor.register.business.proxy.impl.common.CyclicCommandWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.KeyPadTransferObject;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.register.commands.KeyCommand;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

class KeyCommandImpl implements KeyCommand {

	private static final Logger log = Logger.getLogger(KeyCommandImpl.class);
	
	private final CyclicCommandWriter cyclicCommandWriter;
	
	KeyCommandImpl(String commandName, 
			int index, 
			KeyPadTransferObject cmd, 
			WriteService writeService, 
			ExecutorService executorService, 
			int placeCommandsTriggerTimeDelayMs) {
		// The CommandWriter wraps the given transfer object. The cyclic writer receives the name,
		// index, executor and delay in milliseconds unchanged.
		CommandWriter commandWriter = new CommandWriter(writeService, cmd);
		cyclicCommandWriter = new CyclicCommandWriter(commandName,
				index,
				commandWriter,
				executorService,
				placeCommandsTriggerTimeDelayMs); 
	}
	
	
	@Override
	public synchronized void keyPressed() throws MachineException {
		log.debug("KeyPressed");
		cyclicCommandWriter.startCyclicWrite();
	}

	@Override
	public synchronized void keyReleased() throws MachineException {
		log.debug("KeyReleased");
		try {
			// Stopping throws CommandException, which the KeyCommand signature does not allow, so
			// it is wrapped in a MachineException for callers.
			cyclicCommandWriter.stopCyclicWrite();
		} catch (CommandException e) {
			throw new MachineException(e);
		}
	}

}
