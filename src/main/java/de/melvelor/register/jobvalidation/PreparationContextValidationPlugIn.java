/*
 * Plug-in that sets up preparation-time validation on a background thread. That thread waits until
 * the job is in the prepare state and the edit job context has reported INIT. It then builds the
 * validation context, filters the test collection and starts the publisher. start returns
 * immediately, so isStarted becomes true before loading finishes. shutdown releases the publisher
 * and context only if the loader got far enough to create them.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobcontext.JobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.jobvalidation.glue.TestSuiteBusinessGlue;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class PreparationContextValidationPlugIn implements IPlugIn {

	private IEditJobContext editJobContext;

	private TestSuiteBusinessGlue testSuiteBusinessGlue;

	private ValidationContext validationContext;

	/**
	 * Used to check if the JobContext is in PREPARATION.
	 */
	private JobPreparationManagerListen jobPreparationManager;

	/**
	 * Publishes the validation of the preparation context.
	 */
	private PreparationContextValidationPublisherImpl preparationContextValidationPublisher = new PreparationContextValidationPublisherImpl();

	/**
	 * Set by start as soon as the loader thread is launched, not when loading succeeds.
	 */
	private boolean isStarted;

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		interfaceMgr.registerInterface(PreparationContextValidationPublisher.class.getName(), preparationContextValidationPublisher);
		// The product 30 * 2 evaluates to 60.
		return 30 * 2;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		editJobContext = (IEditJobContext) interfaceManager.queryInterface(IEditJobContext.class.getName());
		jobPreparationManager = (JobPreparationManagerListen) interfaceManager.queryInterface(JobPreparationManagerListen.class.getName());

		// Both the edit job context and the preparation manager must be found for connect to
		// succeed.
		return editJobContext != null && jobPreparationManager != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public void start() {

		Runnable runnable = new Runnable() {

			// Tracks the current state rather than latching: a later state other than prepare sets
			// it back to false.
			final AtomicBoolean loaded = new AtomicBoolean(false);

			final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> jobPreparationStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {
				@Override
				public void changed(JobPreparationManagerListen.JobPreparationState state) {
					loaded.set(state instanceof JobPreparationManagerListen.JobPreparationStatePrepare);
				}
			};

			// Latches on the first INIT update; later updates of any kind leave it unchanged.
			final AtomicBoolean initialized = new AtomicBoolean(false);

			final Listenable.Listener<JobContext.JobContextUpdate> jobContectUpdateListener = new Listenable.Listener<JobContext.JobContextUpdate>() {
				@Override
				public void changed(JobContext.JobContextUpdate jobContextUpdate) {
					if (!initialized.get()) {
						initialized.set(jobContextUpdate.equals(JobContext.JobContextUpdate.INIT));
					}
				}
			};

			public void run() {

				// Listeners are attached inside the loader thread and detached in the finally
				// block, so they exist only while that thread is waiting and building.
				jobPreparationManager.getPrepareStateListenable().addListener(jobPreparationStateListener);
				editJobContext.getUpdateJobContextListenable().addListener(jobContectUpdateListener);

				// 100 polls of 100 ms each give a wait of about ten seconds before giving up.
				int maxInterations = 100;
				int counter = 0;

				try {
					while ((!loaded.get() || !initialized.get()) && counter < maxInterations) {
						Thread.currentThread().sleep(100);
						counter++;
					}

					// A timeout is raised as an exception, which the catch block logs. In that
					// case the publisher is never started and validationContext stays null.
					if (counter == maxInterations) {
						throw new Exception("Can't initialize " + PreparationContextValidationPlugIn.class.getSimpleName());
					}

					testSuiteBusinessGlue = new TestSuiteBusinessGlue();
					validationContext = ValidationContextFactory.createPreparationValidationContext(editJobContext, testSuiteBusinessGlue);

					Collection<IJobValidationTest> validationCollection = validationContext.getJobValidationTestSuite().getAllTests();

					/*
					 * Exclude the sensor readiness and mark format size tests
					 */
					validationCollection.remove(validationContext.getJobValidationTestSuite().getEachActiveSensorIsReady());
					validationCollection.remove(validationContext.getJobValidationTestSuite().getEachAssignedMarkFitsIntoFormatSize());

					// setParameter must come before start, because the publisher's start adds its
					// listener to the glue given here.
					preparationContextValidationPublisher.setParameter(testSuiteBusinessGlue, validationCollection);
					preparationContextValidationPublisher.start();
				}
				catch (Exception exception) {
					// Every failure, the timeout included, is only logged; the plug-in still
					// reports itself as started.
					Logger.getLogger(PreparationContextValidationPlugIn.class).error("", exception);
				}
				finally {
					// Detaches in every outcome, so a failed or timed-out load leaves no listeners
					// on the job context or the preparation manager.
					editJobContext.getUpdateJobContextListenable().removeListener(jobContectUpdateListener);
					jobPreparationManager.getPrepareStateListenable().removeListener(jobPreparationStateListener);
				}
			}
		};

		Thread thread = new Thread(runnable, "PreparationContextValidationLoader");

		thread.start();

		// Marked started without waiting for the loader, so canShutdown returns true at once.
		this.isStarted = true;
	}

	@Override
	public boolean canShutdown() {
		return isStarted();
	}

	@Override
	public void shutdown() {
		if (isStarted()) {
			// validationContext is null while the loader is still waiting or after it failed. Then
			// there is no publisher listener or context to release, and only the flag is reset.
			if (validationContext != null) {
				preparationContextValidationPublisher.shutdown();

				validationContext.dispose();
			}

			isStarted = false;
		}
	}
}
