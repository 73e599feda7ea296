/*
 * Filters incoming process commands so that only a change of command code reaches its own
 * subscribers. A source calls the listener from getProcessCommandListener, and that listener
 * compares each new command's code with the one last passed on. It stores and forwards a command
 * only when it is the first one or its code differs, and drops it otherwise. The check and the
 * update run under the ProcessReceiver monitor, so concurrent calls cannot both pass the same
 * change.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommand;

import org.apache.log4j.Logger;

class ProcessReceiver {

    private static final Logger logger = Logger.getLogger(ProcessReceiver.class.getName());

    private final DefaultPropertyManager<ProcessCommand> processPropertyManager;
    /**
     * Last forwarded command, null until the first arrives; guarded by the ProcessReceiver
     * monitor.
     */
    private ProcessCommand processCommand;

    ProcessReceiver() {
        processPropertyManager = new DefaultPropertyManager<ProcessCommand>(ProcessReceiver.class.getSimpleName());
    }

    Listenable<ProcessCommand> getProcessCommandListenable() {
        return processPropertyManager.getListenable();
    }

    private final Listenable.Listener<ProcessCommand> listener = new Listenable.Listener<ProcessCommand>() {

        public void changed(ProcessCommand newProcessCommand) {
            synchronized (ProcessReceiver.this) {
                // Only the command code is compared, so a new object with the same code but other
                // differing fields is dropped.
                if (processCommand == null
                        || !processCommand.getProcessCommandToRegistar().getCommand().equals(newProcessCommand.getProcessCommandToRegistar().getCommand())) {
                    logger.debug("Propagating new command:" + newProcessCommand.getProcessCommandToRegistar().getCommand() + ", old was:"
                            + (processCommand == null ? null : processCommand.getProcessCommandToRegistar().getCommand()));
                    processCommand = newProcessCommand;

                    // Fired while the lock is held, so subscribers run inside the synchronized
                    // block.
                    processPropertyManager.getChangeable().change(processCommand);
                } else {
                    logger.debug("Command code didn't change.");
                }
            }
        }

    };

    Listenable.Listener<ProcessCommand> getProcessCommandListener() {
        return listener;
    }

}
