/*
 * Turns a held key into repeated writing. Pressing starts a CyclicCommandWriter built around one
 * key-pad transfer object, and releasing stops it. Both methods are synchronized on the instance,
 * so a press and a release never run at the same time.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.KeyPadTransferObject;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.component.common.commandwriters.CyclicCommandWriter;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.register.commands.KeyCommand;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

class KeyCommandImpl implements KeyCommand
{
	private static final Logger log = Logger.getLogger(KeyCommandImpl.class);

	private final CyclicCommandWriter cyclicCommandWriter;

	KeyCommandImpl(String indexDesc, int index, KeyPadTransferObject cmd, WriteService writeService, ExecutorService executorService, int placeCommandsTriggerTimeDelayMs)
	{
		// The writer is built around this single transfer object and no other data.
		CommandWriter commandWriter = new CommandWriter(writeService, new Object [] {cmd});
		cyclicCommandWriter = new CyclicCommandWriter(indexDesc, index, commandWriter, executorService, placeCommandsTriggerTimeDelayMs);
	}

	public synchronized void keyPressed() throws MachineException
	{
		log.debug("KeyPressed");
		cyclicCommandWriter.startCyclicWrite();
	}

	public synchronized void keyReleased() throws MachineException
	{
		log.debug("KeyReleased");
		try {
			cyclicCommandWriter.stopCyclicWrite();
		} catch (CommandException e) {
			// A failure to stop the cyclic write reaches callers as a MachineException that wraps
			// the CommandException.
			throw new MachineException(e);
		}

	}
}
