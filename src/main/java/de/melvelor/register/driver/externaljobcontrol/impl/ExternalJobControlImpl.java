/*
 * Coordinates four command managers for external job control: process, job commands, loading state
 * and traverse bar. It reconnects them whenever the PLC connection state, the configuration or the
 * process commands listener changes. start builds the managers and then listens for connection
 * changes, and shutdown disconnects them in the reverse order of creation. Every change runs
 * update under this object's monitor. update publishes the enabled flag, and when external job
 * control is enabled and both a connection state and a listener are known, it tears down any
 * previous connection and reconnects on a PLC connected state.
 */
package de.melvelor.register.driver.externaljobcontrol.impl;

import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.driver.externaljobcontrol.api.ErrorEvent;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControl;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlConfiguration;
import de.melvelor.register.driver.externaljobcontrol.api.JobCommands;
import de.melvelor.register.driver.externaljobcontrol.api.LoadingStateCommand;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommands;
import de.melvelor.register.driver.externaljobcontrol.impl.atest.generator.ContinuousTester;
import de.melvelor.register.driver.externaljobcontrol.impl.job.api.JobCommandsManager;
import de.melvelor.register.driver.externaljobcontrol.impl.job.impl.JobCommandsManagerFactory;
import de.melvelor.register.driver.externaljobcontrol.impl.loadingstate.LoadingStateManagerFactory;
import de.melvelor.register.driver.externaljobcontrol.impl.loadingstate.api.LoadingStateManager;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessManager;
import de.melvelor.register.driver.externaljobcontrol.impl.process.impl.ProcessManagerFactory;
import de.melvelor.register.driver.externaljobcontrol.impl.traversebar.api.TraversebarCommandManager;
import de.melvelor.register.driver.externaljobcontrol.impl.traversebar.impl.commands.TraversebarCommandManagerFactory;

import org.apache.log4j.Logger;

class ExternalJobControlImpl implements ExternalJobControl {

	private static final Logger logger = Logger.getLogger(ExternalJobControlImpl.class.getName());
	
	/**
	 * Number of machine units the traverse bar manager is created for.
	 */
	private final static int MACHINE_UNITS_COUNT = 20;
	private final DefaultPropertyManager<ErrorEvent> errorEventPropertyManager;
	private final ContinuousTester continuousTester;
	/**
	 * Last state delivered by the PLC connection listener. It is null until the first change, and
	 * while it is null update leaves the managers untouched.
	 */
	private PlcConnectionState connectionState;
	private ProcessManager processManager;
	private JobCommandsManager jobCommandsManager;
	private LoadingStateManager loadingStateManager;
	private TraversebarCommandManager traversebarManager;
	private ExternalJobControlConfiguration externalJobControlConfiguration;
	/**
	 * Set through setProcessCommandsListener. While it is null, update neither disconnects nor
	 * connects the managers.
	 */
	private ProcessCommandsListener processCommandsListener;
	private final DefaultPropertyManager<Boolean> ejcEnabledPropertyManager;
	/**
	 * Records whether the last update connected the managers, so the next update knows to
	 * disconnect them before connecting again.
	 */
	private boolean connected;
	private Listenable<PlcConnectionState> plcConnectionStateListenable;
	
	public ExternalJobControlImpl(ContinuousTester continuousTester) {

		this.continuousTester = continuousTester; 
		
		ejcEnabledPropertyManager = new DefaultPropertyManager<Boolean>("ExternalJobControlImpl-EjcEnabled");
		
		this.errorEventPropertyManager = new DefaultPropertyManager<ErrorEvent>("ExternalJobControlImpl-ErrorEvent");


	}

	/**
	 * Takes the same monitor as the public setters, so the connection state, configuration and
	 * listener cannot change while update runs.
	 */
	private final Listenable.Listener<PlcConnectionState> plcConnectionStateListener = new Listenable.Listener<PlcConnectionState>() {
		@Override
		public void changed(PlcConnectionState newConnectionState) {
			synchronized(ExternalJobControlImpl.this) {
				connectionState = newConnectionState;
				update();
			}
		}
	};

	/**
	 * Must be called before start, because start dereferences this listenable.
	 */
	void setParameter(Listenable<PlcConnectionState> newPlcConnectionStateListenable) {
		this.plcConnectionStateListenable = newPlcConnectionStateListenable;
	}
	
	void start() {

		connected = false;

		// The process manager is created first, the other managers use its listenables.
		
		this.processManager = ProcessManagerFactory.createProcessManager(plcConnectionStateListenable, ejcEnabledPropertyManager.getListenable(), errorEventPropertyManager.getChangeable(), continuousTester);
		
		this.jobCommandsManager = JobCommandsManagerFactory.createJobCommandsManager(plcConnectionStateListenable, ejcEnabledPropertyManager.getListenable(), processManager.getProcessCommandDurationListenable(), processManager.getOperationalStateListenable(), continuousTester);
		
		this.loadingStateManager = LoadingStateManagerFactory.createLoadingStateManager(plcConnectionStateListenable, ejcEnabledPropertyManager.getListenable(), processManager.getProcessCommandDurationListenable());
		
		this.traversebarManager = TraversebarCommandManagerFactory.createTraversebarManager(MACHINE_UNITS_COUNT, plcConnectionStateListenable, ejcEnabledPropertyManager.getListenable());
		
		// The listener is added only after all four managers exist, because update, which it
		// triggers, uses every one of them.
		plcConnectionStateListenable.addListener(plcConnectionStateListener);

	}
	
	void shutdown() {

		// The listener is removed first, so no further connection change reaches update while the
		// managers are being disconnected.
		plcConnectionStateListenable.removeListener(plcConnectionStateListener);

		traversebarManager.disconnect();
		
		loadingStateManager.disconnect();

		jobCommandsManager.disconnect();

		processManager.disconnect();
		
	}

	private void update() {

		// A missing configuration counts as disabled.
		final boolean ejcEnabled = externalJobControlConfiguration == null ? false : externalJobControlConfiguration.isEnabled();
		
		// The flag is published on every update, so the managers, which were created with its
		// listenable, follow configuration changes even when nothing else happens below.
		ejcEnabledPropertyManager.getChangeable().change(ejcEnabled);
		
		if (ejcEnabled) {
			if (connectionState != null && processCommandsListener != null) {
				
				// Any connection already made is torn down first. The process manager gets a null
				// listener with a 30000 ms timeout before the four managers are disconnected.
				if (connected) {

					processManager.setProcessCommandParameter(null, 30000);

					this.traversebarManager.disconnect();
					this.loadingStateManager.disconnect();
					this.jobCommandsManager.disconnect();
					this.processManager.disconnect();
					
					connected = false;
				}
				
				// Only a PlcConnected state reconnects. For example, a disconnect event after a
				// connection runs the teardown above and stops there, leaving the managers
				// disconnected.
				if (connectionState instanceof PlcConnected) {

					// All managers share the write service's advised timeout. The job commands
					// manager gets it for both of its timeout parameters.
					final int timeoutMs = ((PlcConnected) connectionState).getWriteService().getAdvisedAdsSyncTimeoutMS();
					
					this.traversebarManager.setParameter(timeoutMs);
					this.loadingStateManager.setParameter(timeoutMs);
					this.jobCommandsManager.setParameter(timeoutMs, timeoutMs);
					this.processManager.setProcessCommandParameter(processCommandsListener, timeoutMs);
					
					final Runnable runnable = new Runnable() {
						@Override public void run() {
							traversebarManager.connect();
							loadingStateManager.connect();
							jobCommandsManager.connect();
							processManager.connect();
						}
					};
					
					// The connects run on their own thread, but join makes update wait until all
					// four connect calls have returned before connected is set.
					Thread t = new Thread(runnable, "ExternalJobControl creator thread");
					
					t.start();
					try {
						t.join();
					}
					catch (InterruptedException e) {
						logger.error("Unexpected interruption", e);
					}
					
					connected = true;
					logger.debug( "connected and 'external job control' started" );

				}

				
			}
		}
	}

	/**
	 * Return the JobCommands for external Job control.
	 */
	@Override
	public JobCommands getJobCommands() {
		// Valid only after start has created the managers.
		return jobCommandsManager.getJobCommands();
	}

	/**
	 * Set the ProcessCommandsListener
	 * @param newProcessCommandsListener the listener handed to the process manager
	 */
	@Override
	public void setProcessCommandsListener(ProcessCommandsListener newProcessCommandsListener) {
		// Synchronized with the connection listener, so update always sees a consistent set of
		// listener, configuration and state.
		synchronized (this) {
			this.processCommandsListener = newProcessCommandsListener;
			update();
		}
	}
	
	/**
	 * Returns the loading state command.
	 * @return the loading state command
	 */
	@Override
	public LoadingStateCommand getLoadingStateCommand() {
		
		return loadingStateManager.getLoadingStateCommand();
		
	}

	/**
	 * Returns the traverse bar commands object.
	 * @return the traverse bar commands
	 */
	@Override
	public TraversebarCommands getTraversebarCommands() {
		return traversebarManager.getTraversebars();
	}

	/**
	 * Returns the {@link Listenable} for error events.
	 * @return the error event listenable
	 */
	@Override
	public Listenable<ErrorEvent> getErrorEventListenable() {
		return errorEventPropertyManager.getListenable();
	}

	@Override
	public void setConfiguration(ExternalJobControlConfiguration newExternalJobControlConfiguration) {
		
		synchronized (this) {
			this.externalJobControlConfiguration = newExternalJobControlConfiguration;
			update();
		}
		
	}
	
}
