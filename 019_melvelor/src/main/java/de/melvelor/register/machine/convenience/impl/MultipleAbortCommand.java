/*
 * Runs a multi-print-unit execution on a background thread and lets the same execute call abort
 * it: a call while INACTIV starts the run and sets ACTIV, a call while ACTIV interrupts the thread
 * and sets INACTIV. The status lives in a property manager whose listener mirrors it into
 * currentStatus, and outside listeners follow it through getListenable. Executability comes from
 * the workers' enabled state once connect is called, and the published enabled state also needs
 * the execution strategy to be enabled. A Finished machine state, a workers disable and destruct
 * each abort a running execution.
 */
package de.melvelor.register.machine.convenience.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.convenience.impl.execution.MultipleExecution;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
import de.melvelor.register.machine.statecontrol.states.Finished;

import org.apache.log4j.Logger;

public class MultipleAbortCommand extends AbstractCommand implements NoParameterCommand {

	private static final Logger logger = Logger.getLogger(MultipleAbortCommand.class);

	public static enum Status {
		ACTIV, INACTIV
	};

	private Machine machine;

	private DefaultPropertyManager<Status> statusPropertyManager;

	private MultipleExecution multipleExecution;
	private Listenable.Listener<EnabledSupported> multipleExecutionEnabledSupportedListener;

	/**
	 * Supplies the print units handed to the execution and the enabled state that drives
	 * executable.
	 */
	private Workers workers;
	private Listenable.Listener<EnabledSupported> workersListener = null;

	/**
	 * True only while connected and the workers report ENABLED; execute throws otherwise.
	 */
	boolean executable = false;

	private Thread thread;

	/**
	 * Mirror of the status property, written only by statusListener; execute and abort branch on
	 * it.
	 */
	private Status currentStatus;

	private MachineStateListener machineStateListener;

	private Listenable.Listener<Status> statusListener;

	private boolean multipleExecutionEnabled = false;

	public MultipleAbortCommand(Workers workers, MultipleExecution multipleExecution) {
		this.workers = workers;
		this.multipleExecution = multipleExecution;
		construct();
	}

	/**
	 * Sets up the status first, then subscribes to the strategy's enabled state, which feeds
	 * updateEnabledSupported.
	 */
	private void construct() {
		statusPropertyManager = new DefaultPropertyManager<MultipleAbortCommand.Status>(
				MultipleAbortCommand.class.getSimpleName());

		statusListener = new Listenable.Listener<MultipleAbortCommand.Status>() {
			@Override
			public void changed(Status property) {
				currentStatus = property;
			}
		};
		// The listener is added before the INACTIV change so that change can reach currentStatus,
		// which execute and abort dereference.
		statusPropertyManager.getListenable().addListener(statusListener);

		statusPropertyManager.getChangeable().change(Status.INACTIV);

		multipleExecutionEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
			@Override
			public void changed(EnabledSupported property) {
				multipleExecutionEnabled = EnabledSupported.ENABLED.equals(property);
				updateEnabledSupported();
			}
		};
		multipleExecution.getEnabledSupportedListenable().addListener(multipleExecutionEnabledSupportedListener);
	}

	/**
	 * Registers the abort on a Finished state; destruct unregisters it only when this method has
	 * been called.
	 */
	public void setMachine(Machine machine) {
		this.machine = machine;
		machineStateListener = new MachineStateListener() {
			@Override
			public void changeMachineState(MachineState oldMachineState, MachineState newState) {
				if (newState instanceof Finished) {
					abort();
				}
			}
		};
		this.machine.addListener(machineStateListener);
	}

	/**
	 * Synchronized, so concurrent calls are decided one at a time on the current status.
	 */
	@Override
	public synchronized void execute() throws MachineException {
		logger.debug("in execution");
		if (!executable) {
			throw new MachineException("Multiple Command is not executable.");
		}

		if (currentStatus.equals(Status.INACTIV)) {
			// execute command
			logger.debug("start execution");
			Runnable runnable = new Runnable() {
				@SuppressWarnings("unchecked")
				public void run() {
					try {
						// Any Throwable is only logged, so a failing run still reaches the finally
						// block.
						multipleExecution.execute(workers.getPrintUnits());
					} catch (Throwable exception) {
						logger.error("Unexpected exception during multiple execution.", exception);
					} finally {
						// Resets the status after a normal end and after an interrupt alike, so
						// the next execute starts a fresh run.
						statusPropertyManager.getChangeable().change(Status.INACTIV);
						logger.debug("end execution");
					}
				}
			};
			thread = new Thread(runnable);
			// Status turns ACTIV before the new thread starts, so a second call takes the abort
			// branch.
			statusPropertyManager.getChangeable().change(Status.ACTIV);
			thread.start();
		} else {
			// abort command
			logger.debug("start aborting");
			// A thread that has already ended needs no interrupt; the status is reset either way.
			if (thread != null && thread.isAlive()) {
				thread.interrupt();
			}
			statusPropertyManager.getChangeable().change(Status.INACTIV);
			logger.debug("end abort");
		}
	}

	/**
	 * Reuses execute's abort branch; acting only when executable and ACTIV keeps it from throwing
	 * or from starting a new run, and reentrant locking lets it call the synchronized execute.
	 */
	private synchronized void abort() {
		if (executable && currentStatus.equals(Status.ACTIV)) {
			// abort command
			try {
				execute();
			} catch (MachineException e) {
				logger.error("Couldn't cancel multiple command.", e);
			}
		}
	}

	public Listenable<Status> getListenable() {
		return statusPropertyManager.getListenable();
	}

	/**
	 * Example: workers ENABLED but strategy NOT_ENABLED publishes NOT_ENABLED; only both enabled
	 * publishes ENABLED.
	 */
	private void updateEnabledSupported() {
		changeableEnabledSupported.change((executable && multipleExecutionEnabled) ? EnabledSupported.ENABLED
				: EnabledSupported.NOT_ENABLED);
	}

	public void connect() {
		workersListener = new Listenable.Listener<EnabledSupported>() {
			public void changed(EnabledSupported property) {
				boolean newExecutable = EnabledSupported.ENABLED.equals(property);
				// abort must run before executable is cleared, because abort does nothing once
				// executable is false.
				if (!newExecutable && currentStatus.equals(Status.ACTIV)) {
					abort();
				}
				executable = newExecutable;
				updateEnabledSupported();
			}
		};
		workers.getListenable().addListener(workersListener);
	}

	/**
	 * Clears executable so later execute calls throw; it neither aborts a running thread nor
	 * republishes the enabled state.
	 */
	public void disconnect() {
		if (null != workersListener) {
			workers.getListenable().removeListener(workersListener);
		}
		executable = false;
	}

	/**
	 * Aborts first while everything is still attached, then detaches from status, strategy and
	 * machine; the thread reference is dropped, not joined.
	 */
	public void destruct() {
		this.abort();
		this.statusPropertyManager.getListenable().removeListener(statusListener);
		this.multipleExecution.getEnabledSupportedListenable().removeListener(multipleExecutionEnabledSupportedListener);
		if (machineStateListener != null) {
			this.machine.removeListener(machineStateListener);
		}
		if (thread != null) {
			thread = null;
		}
	}
}
