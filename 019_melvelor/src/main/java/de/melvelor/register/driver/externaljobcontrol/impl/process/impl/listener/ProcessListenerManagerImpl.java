package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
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
	
  /** Dispatcher for passing process commands. */
	private final ProcessDispatcher processDispatcher;
	
  /** Mediator for performing process commands. */
	private final ProcessMediator processMediator;

	/**
	 * Constructor.
	 * @param processListenerProxy the {@link #processListenerProxy}.
	 * @param processDispatcher the {@link #processDispatcher}.
	 * @param processMediator the {@link #processMediator}
	 */
	ProcessListenerManagerImpl(ProcessListenerProxyImpl processListenerProxy,
													ProcessDispatcher processDispatcher, ProcessMediator processMediator) {
		this.processListenerProxy = processListenerProxy;
		this.processMediator = processMediator;
		this.processDispatcher = processDispatcher;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void connect() {
		// The proxy starts reading before the listeners are attached, and the chain is wired in
		// the order proxy, dispatcher, mediator.
		processListenerProxy.connect();
		processListenerProxy.getListenable().addListener(processDispatcher.getProcessCommandListener());
		processDispatcher.getProcessCommandListenable().addListener(processMediator.getProcessCommandListener());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void disconnect() {
		// Tear-down runs in the reverse order of connect(). The mediator is detached first so no
		// further command is started, then the dispatcher, and the proxy stops reading last.
		processDispatcher.getProcessCommandListenable().removeListener(processMediator.getProcessCommandListener());
		processListenerProxy.getListenable().removeListener(processDispatcher.getProcessCommandListener());
		processListenerProxy.disconnect();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setProcessCommandParameter(ProcessCommandsListener processCommandsListener,
															ProcessResultWriter processResultWriter) {
		// Only the mediator uses the listener and the writer; the proxy and dispatcher just
		// forward commands.
		processMediator.setProcessCommandParameter(processCommandsListener, processResultWriter);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Listenable<ProcessCommandDuration> getProcessCommandDurationListenable() {
		return processMediator.getProcessCommandDurationListenable();
	}
}
