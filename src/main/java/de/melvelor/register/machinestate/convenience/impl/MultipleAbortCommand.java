/*
 * Runs a MultipleExecution over the workers' print units on a background thread, as a toggle: a
 * call while INACTIV starts the thread, and a call while ACTIV interrupts it. A status property
 * (ACTIV/INACTIV) publishes whether a run is going on, and currentStatus mirrors it through the
 * command's own listener. The command reports ENABLED only while both the workers and the
 * execution report ENABLED. A running execution is also aborted when the workers become disabled,
 * when the machine state processor reports Finished, and on destruct.
 */
package de.melvelor.register.machinestate.convenience.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.AbstractCommand;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machinestate.convenience.impl.execution.MultipleExecution;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Finished;

import org.apache.log4j.Logger;

/**
 * <p>Multiple command for changing register values. It is allowed to abort the execution.<br>
 * How it does work:<br>
 * First call: start the execution in a separate thread<br>
 * Second call while the execution is running: abort it<br>
 * The fact if an execution is running is listenable.</p>
 * 
 * <p>In addition a running execution is aborted automatically when the machine state changes to finished.</p>
 * 
 * <p>Do not forget: A machine has to be provided before use it.</p>
 */
public class MultipleAbortCommand extends AbstractCommand implements NoParameterCommand {
	@SuppressWarnings("hiding")
	private static final Logger logger = Logger.getLogger(MultipleAbortCommand.class);
	private Workers workers;
	
	@SuppressWarnings("javadoc")
	public static enum Status {
		ACTIV,
		INACTIV;
	}
	
	private Listenable.Listener<EnabledSupported> workersListener = null;
	private DefaultPropertyManager<Status> statusPropertyManager;
	private MachineStateProcessor machineStateProcessor;
	private MachineStateListener machineStateListener;
	private MultipleExecution multipleExecution;
	private Listenable.Listener<EnabledSupported> executionEnabledSupportedListener;
	/**
	 * Last enabled state reported by multipleExecution; updateEnabledSupported combines it with
	 * executable.
	 */
	private boolean executionEnabled = false;
	private Listenable.Listener<Status> statusListener;
	/**
	 * Mirror of the status property, written only by statusListener. execute, abort and the
	 * workers listener read it to choose between starting and aborting.
	 */
	private Status currentStatus;
	/**
	 * Last started worker thread. It is kept after a run so that a new start can be refused while
	 * the thread is still alive.
	 */
	private Thread thread;
	/**
	 * True while the workers report ENABLED. When it is false, execute throws and abort does
	 * nothing.
	 */
	boolean executable = false;
	
	/**
	 * <p>Call one time do execute the command and call a second time to abort it.</p>
	 */
	@Override
	public synchronized void execute() throws MachineException {
		logger.debug("in execution");
		if (!executable) {
			throw new MachineException("Multiple Command is not executable.");
		}
		if (currentStatus.equals(Status.INACTIV)) {
			// An abort sets INACTIV at once, but its thread may still be finishing after the
			// interrupt, so a new start is refused until that thread ends.
			if (thread != null && thread.isAlive()) {
				throw new MachineException("Previous multiple execution has not ended yet.");
			}
			logger.debug("start execution");
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Any Throwable is only logged. The finally block sets INACTIV however the run
					// ends, so the next call starts a new run.
					try {
						multipleExecution.execute(workers.getPrintUnits());
					} catch (Throwable exception) { //NOSONAR
						logger.error("Unexpected exception during multiple execution.", exception);
					} finally {
						statusPropertyManager.getChangeable().change(Status.INACTIV);
						logger.debug("end execution");
					}
				}
			};
			thread = new Thread(runnable);
			// ACTIV before the thread starts, so a second call aborts instead of starting another
			statusPropertyManager.getChangeable().change(Status.ACTIV);
			thread.start();
		} else {
			logger.debug("start aborting");
			// Stopping depends on the execution honouring the interrupt. The status is set to
			// INACTIV here without waiting for the thread to end.
			if (thread != null && thread.isAlive()) {
				thread.interrupt();
			}
			statusPropertyManager.getChangeable().change(Status.INACTIV);
			logger.debug("end abort");
		}
	}
	
	/**
	 * Reuses the abort branch of execute: with status ACTIV, a call to execute interrupts the
	 * thread. Re-entering the same monitor is allowed because Java locks are reentrant. Nothing
	 * happens when the command is not executable or not running.
	 */
	private synchronized void abort() {
		if (executable && currentStatus.equals(Status.ACTIV)) {
			try {
				execute();
			} catch(MachineException exception) {
				logger.error("Couldnot cancel multiple command.", exception);
			}
		}
	}
	

	
	

	/**
	 * abort is called before executable is set to false, because abort does nothing once
	 * executable is false. Disabling the workers during a run therefore interrupts that run.
	 */
	public void connect() {
		workersListener = new Listenable.Listener<EnabledSupported>(){

			@Override
			public void changed(EnabledSupported property) {
				final boolean newExecutable = EnabledSupported.ENABLED.equals(property);
				if (!newExecutable && currentStatus.equals(Status.ACTIV)) {
					abort();
				}
				executable = newExecutable;
				updateEnabledSupported();
			}
			
		};
		workers.getListenable().addListener(workersListener);		
	}

	public void disconnect() {
		if (workersListener != null) {
			workers.getListenable().removeListener(workersListener);
		}
		executable = false;
	}
	
	public Listenable<Status> getListenable() {
		return statusPropertyManager.getListenable();
	}

	/**
	 * Aborts first, while executable and the listeners are still in place, then detaches the
	 * status, execution and machine-state listeners. The thread reference is dropped without
	 * joining the thread.
	 */
	public void destruct() {
		abort();
		statusPropertyManager.getListenable().removeListener(statusListener);
		multipleExecution.getEnabledSupportedListenable().removeListener(executionEnabledSupportedListener);
		if (machineStateListener != null) {
			machineStateProcessor.removeListener(machineStateListener);
		}
		if (thread != null) {
			thread = null;
		}
	}

	/**
	 * Registers a listener that aborts a running execution when the new state is Finished;
	 * destruct removes it again.
	 */
	public void setMachine(final MachineStateProcessor machineStateProcessor) {
		this.machineStateProcessor = machineStateProcessor;
		machineStateListener = new MachineStateListener() {
			@Override
			public void changeMachineState(MachineState oldMachineState, MachineState newState) {
				if (newState instanceof Finished) {
					MultipleAbortCommand.this.abort();
				}
			}
		};
		this.machineStateProcessor.addListener(machineStateListener);
	}

	/**
	 * statusListener is added before the initial INACTIV is published so that currentStatus can
	 * take that value; execute and abort call equals on it. The method then subscribes to the
	 * execution's enabled state.
	 */
	private void construct() {
		statusPropertyManager = new DefaultPropertyManager<>(MultipleAbortCommand.class.getSimpleName());
		statusListener = new Listenable.Listener<Status>() {
			@Override
			public void changed(Status property) {
				currentStatus = property;
			}
		};
		statusPropertyManager.getListenable().addListener(statusListener);
		statusPropertyManager.getChangeable().change(Status.INACTIV);
		executionEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
			@Override
			public void changed(EnabledSupported property) {
				executionEnabled = EnabledSupported.ENABLED.equals(property);
				updateEnabledSupported();
			}
		};
		multipleExecution.getEnabledSupportedListenable().addListener(executionEnabledSupportedListener);
	}

	/**
	 * @param _workers see {@link Workers}
	 * @param _multipleExecution see {@link MultipleExecution}
	 */
	public MultipleAbortCommand(final Workers _workers, final MultipleExecution _multipleExecution) {
		this.workers = _workers;
		this.multipleExecution = _multipleExecution;
		construct();
	}
	
	/**
	 * Example: workers ENABLED and execution NOT_ENABLED give NOT_ENABLED; only both ENABLED give
	 * ENABLED.
	 */
	private void updateEnabledSupported() {
		if (executable && executionEnabled) {
			changeableEnabledSupported.change(EnabledSupported.ENABLED);
		} else {
			changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
		}
	}
}
