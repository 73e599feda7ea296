/*
 * Combines the listener side, which receives PLC commands and publishes durations and operational
 * state, with the result side that writes command results back. setProcessCommandParameter links
 * the two by handing the result manager's writer to the listener manager. connect and disconnect
 * start and stop both sides in a fixed order.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandDuration;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessManager;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessResultManager;
import de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener.ProcessListenerManager;

/**
 * Implementation of the {@link ProcessManager}
 *
 */
class ProcessManagerImpl implements ProcessManager {
	
	private final ProcessListenerManager processListenerManager;
	private final ProcessResultManager processResultManager;
	
	ProcessManagerImpl(ProcessListenerManager processListenerManager, ProcessResultManager processResultManager) {
		this.processListenerManager = processListenerManager;
		this.processResultManager = processResultManager;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ProcessResultManager getProcessResultManager() {
		return processResultManager;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setProcessCommandParameter(ProcessCommandsListener processCommandsListener, int resultWriterTimeoutMs) {
		// The writer comes from the result manager, so results produced on the listener side are
		// written by the same result manager that connect() opens.
		processListenerManager.setProcessCommandParameter(processCommandsListener, processResultManager.getProcessResultWriter());
		// The timeout goes to the result manager alone; the listener side receives none.
		processResultManager.setParameter(resultWriterTimeoutMs);
	}

	@Override
	public Listenable<ProcessCommandDuration> getProcessCommandDurationListenable() {
		return processListenerManager.getProcessCommandDurationListenable();
	}

	@Override
	public Listenable<Byte> getOperationalStateListenable() {
		return processListenerManager.getOperationalStateListenable();
	}

	@Override
	public void connect() {
		//Order is important! First connect to PLC, then receive events!
		processResultManager.connect();
		processListenerManager.connect();
	}

	@Override
	public void disconnect() {
		//Order is important! First disable events, then disconnect from plc!
		processListenerManager.disconnect();
		processResultManager.disconnect();
	}

}
