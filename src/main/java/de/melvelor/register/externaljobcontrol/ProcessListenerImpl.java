/*
 * Connects the external job control driver to local job executors. While started, the driver's
 * produce, save, update, delete and update-format commands arrive at an inner
 * ProcessCommandsListener, which wraps each call in a Task, hands it to the execute manager and
 * returns the result the task wrote. A Boolean listenable feeds an atomic flag that, when true,
 * makes every command fail at once without creating a task. setParameter must run before start,
 * which registers both listeners, and shutdown unregisters them in reverse order. The format
 * sizes, message producer and builder stored by setParameter are read only when an update task
 * executes.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.commons.task.Task;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControl;
import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;
import de.melvelor.register.driver.externaljobcontrol.api.SaveJobParameter;
import de.melvelor.register.driver.externaljobcontrol.api.UpdateFormatParameter;
import de.melvelor.register.driver.externaljobcontrol.api.UpdateJobParameter;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.externaljobcontrol.processlistener.DeleteJobExecutor;
import de.melvelor.register.externaljobcontrol.processlistener.ProduceJobExecutor;
import de.melvelor.register.externaljobcontrol.processlistener.SaveJobExecutor;
import de.melvelor.register.externaljobcontrol.processlistener.UpdateExecutor;
import de.melvelor.register.externaljobcontrol.processlistener.UpdateFormatDelegate;
import de.melvelor.register.externaljobcontrol.processlistener.UpdateJobDelegate;

import java.util.concurrent.atomic.AtomicBoolean;

class ProcessListenerImpl {

	private final ExternalJobControlProcessExecuteManagerImpl externalJobControlProcessExecuteManager;
	private final ProduceJobExecutor produceJobDelegator;
	private final SaveJobExecutor saveJobDelegator;
	/**
	 * updateJobExecutor and updateFormatExecutor share the UpdateExecutor type; they are told
	 * apart only by the delegate each one receives.
	 */
	private final UpdateExecutor updateJobExecutor;
	private final DeleteJobExecutor deleteJobDelegator;
	private final UpdateExecutor updateFormatExecutor;

	private int formatSizeOneCustomUnits;
	private int formatSizeOneMillimeters;
	private ExternalJobControl externalJobControl;
	private Listenable<Boolean> preparedJobFacadeChangedListenable;
	private MessageProducer messageProducer;
	private MessageBuilder messageBuilder;

	/**
	 * Holds the last value the listenable reported. It starts false, so commands are accepted
	 * until a change is signalled.
	 */
	private final AtomicBoolean preparedJobFacadeChanged = new AtomicBoolean();
	private final Listenable.Listener<Boolean> preparedJobFacadeChangedListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean changed) {
			preparedJobFacadeChanged.set(changed);
		}
	};

	ProcessListenerImpl(ExternalJobControlProcessExecuteManagerImpl externalJobControlProcessInvoker, ProduceJobExecutor produceJobDelegator, SaveJobExecutor saveJobDelegator,
	        UpdateExecutor updateJobDelegator, DeleteJobExecutor deleteJobDelegator, UpdateExecutor updateFormatExecutor) {

		externalJobControlProcessExecuteManager = externalJobControlProcessInvoker;

		this.produceJobDelegator = produceJobDelegator;
		this.saveJobDelegator = saveJobDelegator;
		this.updateJobExecutor = updateJobDelegator;
		this.deleteJobDelegator = deleteJobDelegator;
		this.updateFormatExecutor = updateFormatExecutor;
	}

	private final ProcessCommandsListener processCommandsListener = new ProcessCommandsListener() {

		// Shared by all five commands: each task writes its outcome here, and the command returns
		// the value held once the manager call comes back. It is volatile so that a write made on
		// whatever thread runs exec is seen by the returning thread.
		volatile ProcessCommandResult result;

		@Override
		public ProcessCommandResult produceJob(final String jobName) {

			// A true flag short-circuits to FAILED with no task submitted; the same check guards
			// every command below.
			if (preparedJobFacadeChanged.get()) {
				return ProcessCommandResult.FAILED;
			}

			Task task = new Task() {

				@Override
				public void exec() {

					result = produceJobDelegator.produceJob(jobName);
				}
			};

			// The value returned is whatever result holds when this call returns, which is this
			// task's outcome only if exec has run by then.
			externalJobControlProcessExecuteManager.executeProduceJob(task);

			return result;
		}

		@Override
		public ProcessCommandResult saveJob(final SaveJobParameter saveJobParameter) {

			if (preparedJobFacadeChanged.get()) {
				return ProcessCommandResult.FAILED;
			}

			Task task = new Task() {

				@Override
				public void exec() {

					result = saveJobDelegator.saveJob(saveJobParameter);
				}
			};

			externalJobControlProcessExecuteManager.executeSaveJob(task);

			return result;
		}

		@Override
		public ProcessCommandResult updateJob(final UpdateJobParameter updateJobParameter) {

			if (preparedJobFacadeChanged.get()) {
				return ProcessCommandResult.FAILED;
			}

			Task task = new Task() {

				@Override
				public void exec() {

					// The delegate is built inside exec, so it uses the producer and builder that
					// setParameter stored, as they are when the task runs rather than when it is
					// submitted.
					UpdateJobDelegate updateJobDelegate = new UpdateJobDelegate(updateJobParameter, messageProducer, messageBuilder);

					result = updateJobExecutor.update(updateJobDelegate);
				}
			};

			externalJobControlProcessExecuteManager.executeUpdateJob(task);

			return result;
		}

		@Override
		public ProcessCommandResult deleteJob(final String jobName) {

			if (preparedJobFacadeChanged.get()) {
				return ProcessCommandResult.FAILED;
			}

			Task task = new Task() {

				@Override
				public void exec() {

					result = deleteJobDelegator.deleteJob(jobName);
				}
			};

			externalJobControlProcessExecuteManager.executeDeleteJob(task);

			return result;
		}

		@Override
		public ProcessCommandResult updateFormat(final UpdateFormatParameter updateFormatParameter) {

			if (preparedJobFacadeChanged.get()) {
				return ProcessCommandResult.FAILED;
			}

			Task task = new Task() {

				@Override
				public void exec() {

					// Also passes the two format-size values from setParameter, read when the task
					// runs.
					UpdateFormatDelegate updateFormatDelegate = new UpdateFormatDelegate(formatSizeOneCustomUnits, formatSizeOneMillimeters, updateFormatParameter, messageProducer, messageBuilder);

					result = updateFormatExecutor.update(updateFormatDelegate);
				}
			};

			externalJobControlProcessExecuteManager.executeUpdateFormat(task);

			return result;
		}
	};

	/**
	 * Only stores collaborators and registers nothing. It must be called before start, which
	 * dereferences externalJobControl and the listenable.
	 */
	void setParameter(int formatSizeOneCustomUnits, int formatSizeOneMillimeters, ExternalJobControl externalJobControl, Listenable<Boolean> preparedJobFacadeChangedListenable,
	        MessageProducer messageProducer, MessageBuilder messageBuilder) {

		this.formatSizeOneCustomUnits = formatSizeOneCustomUnits;
		this.formatSizeOneMillimeters = formatSizeOneMillimeters;
		this.externalJobControl = externalJobControl;
		this.preparedJobFacadeChangedListenable = preparedJobFacadeChangedListenable;
		this.messageProducer = messageProducer;
		this.messageBuilder = messageBuilder;
	}

	/**
	 * Installs the command listener on the driver, then subscribes to the prepared-job flag.
	 */
	void start() {

		externalJobControl.setProcessCommandsListener(processCommandsListener);
		preparedJobFacadeChangedListenable.addListener(preparedJobFacadeChangedListener);
	}

	void shutdown() {

		// Unsubscribes from the flag first, then passes null to the driver in place of the command
		// listener.
		preparedJobFacadeChangedListenable.removeListener(preparedJobFacadeChangedListener);
		externalJobControl.setProcessCommandsListener(null);
	}
}
