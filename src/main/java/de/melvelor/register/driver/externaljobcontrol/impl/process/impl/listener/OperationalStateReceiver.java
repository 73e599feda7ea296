/*
 * Turns incoming process commands into a byte-valued operational-state property and republishes
 * only real changes. The command listener and the byte listenable share one property manager, and
 * the listener keeps the last command it accepted to compare against the next.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommand;

import org.apache.log4j.Logger;

class OperationalStateReceiver
{
    private static final Logger logger = Logger.getLogger(OperationalStateReceiver.class);
    private final DefaultPropertyManager<Byte> operationalStatePropertyManager;
    /**
     * Last command whose state was propagated; it stays null until the first command arrives.
     */
    private ProcessCommand processCommand;

    private final Listenable.Listener<ProcessCommand> processCommandListener = new Listenable.Listener<ProcessCommand>()
    {
        public void changed(ProcessCommand newProcessCommand)
        {
            // A null field lets the first command always pass, so commands with states 1, 1, 2
            // publish 1 and then 2.
            if (processCommand == null || processCommand.getOperationalState() != newProcessCommand.getOperationalState())
            {
                if (logger.isDebugEnabled())
                    logger.debug("Propagating new op:" + newProcessCommand.getOperationalState() + ", old op was:"
                                  + (processCommand == null ? null : processCommand.getOperationalState()));
                processCommand = newProcessCommand;
                // Pushes the new state to every subscriber of the listenable returned by
                // getOperationaStateListenable.
                operationalStatePropertyManager.getChangeable().change(processCommand.getOperationalState());
            }
            else
                logger.debug("Operational state didn't change.");
        }
    };

    OperationalStateReceiver()
    {
        operationalStatePropertyManager = new DefaultPropertyManager<Byte>(OperationalStateReceiver.class.getSimpleName());
    }

    Listenable.Listener<ProcessCommand> getProcessCommandListener()
    {
        return processCommandListener;
    }

    Listenable<Byte> getOperationaStateListenable()
    {
        return operationalStatePropertyManager.getListenable();
    }
}
