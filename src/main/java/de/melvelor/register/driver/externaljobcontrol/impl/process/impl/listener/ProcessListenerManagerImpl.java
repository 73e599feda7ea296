package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.driver.externaljobcontrol.impl.atest.generator.ContinuousTester;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandDuration;
import de.melvelor.register.driver.externaljobcontrol.impl.process.impl.result.ProcessResultWriter;

/**
 * Implementation of the {@link ProcessListenerManager} interface.
 * 
 *
 */
class ProcessListenerManagerImpl implements ProcessListenerManager {
  /** Proxy for initial receiving commands by PLC side. */
	private final ProcessListenerProxyImpl processListenerProxy;
	
  /** Receiver for passing changed process commands. */
	private final ProcessReceiver processReceiver;
	
  /** Receiver for passing changed operational states. */
	private final OperationalStateReceiver operationalStateReceiver;
	
  /** Dispatcher for performing process commands. */
	private final ProcessCommandDispatcher processCommandDispatcher;
	
  /** Test hook whose generated commands enter the chain like the PLC's. */
	private final ContinuousTester continuousTester;

	/**
	 * Constructor.
	 * @param processListenerProxy the {@link #processListenerProxy}.
	 * @param processReceiver the {@link #processReceiver}.
	 * @param operationalStateReceiver the {@link #operationalStateReceiver}.
	 * @param processCommandDispatcher the {@link #processCommandDispatcher}
	 * @param continuousTester the {@link #continuousTester}
	 */
	ProcessListenerManagerImpl(ProcessListenerProxyImpl processListenerProxy,
													ProcessReceiver processReceiver, OperationalStateReceiver operationalStateReceiver,
													ProcessCommandDispatcher processCommandDispatcher, ContinuousTester continuousTester) {
		this.processListenerProxy = processListenerProxy;
		this.processReceiver = processReceiver;
		this.operationalStateReceiver = operationalStateReceiver;
		this.processCommandDispatcher = processCommandDispatcher;
		this.continuousTester = continuousTester;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void connect() {
		// The proxy starts reading before the listeners are attached, and the chain is wired in
		// the order proxy (and tester), receiver, dispatcher.
		processListenerProxy.connect();
		processListenerProxy.getListenable().addListener(operationalStateReceiver.getProcessCommandListener());
		processListenerProxy.getListenable().addListener(processReceiver.getProcessCommandListener());
		continuousTester.getProcessCommandListenable().addListener(processReceiver.getProcessCommandListener());
		processReceiver.getProcessCommandListenable().addListener(processCommandDispatcher.getProcessCommandListener());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void disconnect() {
		// Tear-down runs in the reverse order of connect(). The dispatcher is detached first so no
		// further command is started, then the receivers, and the proxy stops reading last.
		processReceiver.getProcessCommandListenable().removeListener(processCommandDispatcher.getProcessCommandListener());
		continuousTester.getProcessCommandListenable().removeListener(processReceiver.getProcessCommandListener());
		processListenerProxy.getListenable().removeListener(processReceiver.getProcessCommandListener());
		processListenerProxy.getListenable().removeListener(operationalStateReceiver.getProcessCommandListener());
		processListenerProxy.disconnect();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setProcessCommandParameter(ProcessCommandsListener processCommandsListener,
															ProcessResultWriter processResultWriter) {
		// Only the dispatcher uses the listener and the writer; the proxy and receivers just
		// forward commands.
		processCommandDispatcher.setProcessCommandParameter(processCommandsListener, processResultWriter);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Listenable<ProcessCommandDuration> getProcessCommandDurationListenable() {
		return processCommandDispatcher.getProcessCommandDurationListenable();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Listenable<Byte> getOperationalStateListenable() {
		return operationalStateReceiver.getOperationaStateListenable();
	}
}
