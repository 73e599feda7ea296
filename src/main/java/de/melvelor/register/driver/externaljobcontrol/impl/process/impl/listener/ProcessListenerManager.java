package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandDuration;
import de.melvelor.register.driver.externaljobcontrol.impl.process.impl.result.ProcessResultWriter;

/**
 * Interface for managing specific register commands sended by PLC side.
 * This class used by the ProcessManager to manage the chain of listeners
 * {@link ProcessListenerProxyImpl},
 * {@link ProcessReceiver},
 * {@link ProcessCommandDispatcher}
 * 
 *
 */
public interface ProcessListenerManager {
	
	/**
	 * Connects the process listeners to registar receiving of commands process. 
	 */
	public void connect();
	
	/**
	 * Disconnects the process listeners from registar receiving of commands process. 
	 */
	public void disconnect();
	
	/**
	 * Sets the {@link ProcessCommandsListener} and the {@link ProcessResultWriter} parameter.
	 * @param processCommandsListener the {@link ProcessCommandsListener}.
	 * @param processResultWriter the {@link ProcessResultWriter}.
	 * @see ProcessManager#setProcessCommandParameter(ProcessCommandsListener, int)
	 */
	public void setProcessCommandParameter(ProcessCommandsListener processCommandsListener,
														ProcessResultWriter processResultWriter);
	/**
	 * Get the ProcessCommandDuration Listenable.
	 * See also {@link ProcessManager#getProcessCommandDurationListenable()}
	 * @return the ProcessCommandDuration Listenable.
	 */
	public Listenable<ProcessCommandDuration> getProcessCommandDurationListenable();

	/**
	 * Get the operational state Listenable.
	 * See also {@link ProcessManager#getOperationalStateListenable()}
	 * @return the operational state Listenable.
	 */
	public Listenable<Byte> getOperationalStateListenable();

}
