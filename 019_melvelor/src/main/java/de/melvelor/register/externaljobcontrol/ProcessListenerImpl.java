/*
 * Connects the external job control's produce, save and update job commands to their delegators
 * and runs each command through the most recently published TaskCaller. Two listenables feed
 * shared state: one supplies the TaskCaller and the other a flag saying the prepared job facade
 * changed. While that flag is true, every command returns FAILED without reaching a delegator.
 * Callers must use the constructor, then setParameter, then start, and shutdown undoes start's
 * registrations in reverse order.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControl;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.driver.externaljobcontrol.api.SaveJobParameter;
import de.melvelor.register.driver.externaljobcontrol.api.UpdateJobParameter;
import de.melvelor.register.externaljobcontrol.processlistener.ProduceJobDelegator;
import de.melvelor.register.externaljobcontrol.processlistener.SaveJobDelegator;
import de.melvelor.register.externaljobcontrol.processlistener.UpdateJobDelegator;
import de.melvelor.register.taskcaller.TaskCaller;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean;

class ProcessListenerImpl {
	private final ProduceJobDelegator produceJobDelegator;

	private final SaveJobDelegator saveJobDelegator;

	private final UpdateJobDelegator updateJobDelegator;

	private ExternalJobControl externalJobControl;

	private Listenable<TaskCaller> taskCallerListenable;

	private Listenable<Boolean> preparedJobFacadeChangedListenable;

	/**
	 * Starts false, so commands are accepted until the listener reports a change.
	 */
	private final AtomicBoolean preparedJobFacadeChanged = new AtomicBoolean();

	private final Listenable.Listener<Boolean> preparedJobFacadeChangedListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean changed) {
			preparedJobFacadeChanged.set(changed);
		}
	};

	/**
	 * Volatile so that a TaskCaller set by the listener's thread is visible to the threads running
	 * commands; it is null until the listenable notifies.
	 */
	private volatile TaskCaller taskCaller;

	private final Listenable.Listener<TaskCaller> taskCallerListener = new Listenable.Listener<TaskCaller>() {

		@Override
		public void changed(TaskCaller newTaskCaller) {
			taskCaller = newTaskCaller;
		}
	};

	ProcessListenerImpl(ProduceJobDelegator produceJobDelegator, SaveJobDelegator saveJobDelegator,
			UpdateJobDelegator updateJobDelegator) {
		this.produceJobDelegator = produceJobDelegator;
		this.saveJobDelegator = saveJobDelegator;
		this.updateJobDelegator = updateJobDelegator;
	}

	private final ProcessCommandsListener processCommandsListener = new ProcessCommandsListener() {

		// One field shared by all three commands. execute writes it and the command returns it
		// right after call, so the returned value belongs to this command only if call has run
		// execute by the time it returns.
		volatile ProcessCommandResult result;

		@Override
		public ProcessCommandResult produceJob(String jobName) {
			// Refuses the command immediately, so the delegator is never invoked while the
			// prepared job is marked changed.
			if (preparedJobFacadeChanged.get()) {
				return ProcessCommandResult.FAILED;
			}

			ProcessCommandCaller processCommanCaller = new ProcessCommandCaller() {

				@Override
				protected void execute() {
					result = produceJobDelegator.produceJob(jobName);
				}
			};

			// Uses whichever TaskCaller taskCallerListener stored last.
			processCommanCaller.call(taskCaller);

			return result;
		}

		@Override
		public ProcessCommandResult saveJob(final SaveJobParameter saveJobParameter) {
			if (preparedJobFacadeChanged.get()) {
				return ProcessCommandResult.FAILED;
			}

			ProcessCommandCaller processCommanCaller = new ProcessCommandCaller() {

				@Override
				protected void execute() {
					result = saveJobDelegator.saveJob(saveJobParameter);
				}
			};

			processCommanCaller.call(taskCaller);

			return result;
		}

		@Override
		public ProcessCommandResult updateJob(final UpdateJobParameter updateJobParameter) {
			if (preparedJobFacadeChanged.get()) {
				return ProcessCommandResult.FAILED;
			}

			ProcessCommandCaller processCommanCaller = new ProcessCommandCaller() {

				@Override
				protected void execute() {
					result = updateJobDelegator.updateJob(updateJobParameter);
				}
			};

			processCommanCaller.call(taskCaller);

			return result;
		}
	};

	/**
	 * Must precede start, which dereferences all three fields.
	 */
	void setParameter(ExternalJobControl externalJobControl, Listenable<TaskCaller> taskCallerListenable,
			Listenable<Boolean> preparedJobFacadeChangedListenable) {
		this.externalJobControl = externalJobControl;
		this.taskCallerListenable = taskCallerListenable;
		this.preparedJobFacadeChangedListenable = preparedJobFacadeChangedListenable;
	}

	/**
	 * Registers the TaskCaller listener first, then installs the command listener on the driver,
	 * then the changed-flag listener.
	 */
	void start() {
		taskCallerListenable.addListener(taskCallerListener);
		externalJobControl.setProcessCommandsListener(processCommandsListener);
		preparedJobFacadeChangedListenable.addListener(preparedJobFacadeChangedListener);
	}

	/**
	 * Removes the changed-flag listener, passes null as the driver's command listener and removes
	 * the TaskCaller listener, reversing start.
	 */
	void shutdown() {
		preparedJobFacadeChangedListenable.removeListener(preparedJobFacadeChangedListener);
		externalJobControl.setProcessCommandsListener(null);
		taskCallerListenable.removeListener(taskCallerListener);
	}
}
