package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommand;

import org.apache.log4j.Logger;

/**
 * This class propagate the new by PLC side received Process commands to the {@link ProcessMediator}.
 * This class is used in a chain ( {@link ProcessListenerProxy} -> {@link ProcessDispatcher} -> {@link ProcessMediator} ) 
 *
 */
class ProcessDispatcher {
	
	private static final Logger logger = Logger.getLogger(ProcessDispatcher.class.getName());
	
	private final DefaultPropertyManager<ProcessCommand> processPropertyManager;
	private ProcessCommand processCommand;
	
	ProcessDispatcher() {
		processPropertyManager = new DefaultPropertyManager<ProcessCommand>(ProcessDispatcher.class.getSimpleName());
	}
	
	/**
	 * Get the {@link Listenable} property in order to inform listener about new process commands.
	 * @return the {@link Listenable} property in order to inform listener about new process commands.
	 */
	Listenable<ProcessCommand> getProcessCommandListenable() {
		return  processPropertyManager.getListenable();
	}
	
	/**
	 * Get the {@link Listener} in order to receive process commands by PLC.
	 * @return the {@link Listener} in order to receive process commands by PLC.
	 */
	Listener<ProcessCommand> getProcessCommandListener() {
			return listener;
	}
	
	//Listener
	private final Listener<ProcessCommand> listener = new Listener<ProcessCommand>() {
		public void changed(ProcessCommand newProcessCommand) {
			// Locking on the dispatcher makes the compare and the store of the last command one
			// step, even when callbacks come from different threads.
			synchronized(ProcessDispatcher.this) {
				// Only a change of command code is passed on. A repeated code with other
				// parameters is dropped, so a command the PLC keeps reporting is not performed
				// twice. The first command is always passed on because processCommand starts null.
				// The last command survives disconnect and reconnect, so a code equal to the
				// earlier one is still suppressed.
				if(processCommand == null || !processCommand.getProcessCommandToRegistar().getCommand().equals(
																newProcessCommand.getProcessCommandToRegistar().getCommand())) {
					logger.debug("Propagating new command:" + newProcessCommand.getProcessCommandToRegistar().getCommand() + ", old was:" + 
								(processCommand == null? null : processCommand.getProcessCommandToRegistar().getCommand()) );
					processCommand = newProcessCommand;
					processPropertyManager.getChangeable().change(processCommand);
				} else {
					logger.debug("Command code didn't change.");
				}
			}
		}
	};
	
}
