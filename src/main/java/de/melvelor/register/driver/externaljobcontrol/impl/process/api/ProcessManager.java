package de.melvelor.register.driver.externaljobcontrol.impl.process.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;

public interface ProcessManager {
	public abstract ProcessResultManager getProcessResultManager();
	public abstract void setProcessCommandParameter(
			ProcessCommandsListener processCommandListener, 
			int waitTimeoutMs);
	/**
	 * Publishes START and END events for process commands, the event type the loading state
	 * command uses to hold back writes.
	 */
	public abstract Listenable<ProcessCommandDuration> getProcessCommandDurationListenable();
	/**
	 * Publishes the PLC's operational state each time it changes; the job commands write it back.
	 */
	public abstract Listenable<Byte> getOperationalStateListenable();
	public abstract void connect();
	public abstract void disconnect();
}
