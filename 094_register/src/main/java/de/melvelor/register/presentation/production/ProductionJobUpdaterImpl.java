/*
 * Keeps track of the job being prepared and the job running in production, and on request pushes
 * the prepared job into production after asking the user and validating it. Two state listeners
 * keep the volatile preparationJob and productionJob fields current.
 * updatePreparationJobToProduction runs isJobUpdate first, which checks that both jobs exist,
 * share repository source and id, and differ, then asks the user. Only then does
 * doUpdateJob2Production validate the job and call ProductionManager.update. setParameter must run
 * before start, because start registers the listeners on the objects it supplies, and shutdown
 * removes them again.
 */
package de.melvelor.register.presentation.production;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.jobvalidation.IJobValidationTestResult;
import de.melvelor.register.jobvalidation.TestSuiteValidation;
import de.melvelor.register.jobvalidation.ValidationContext;
import de.melvelor.register.jobvalidation.ValidationContextFactory;
import de.melvelor.register.presentation.form.jobmgr.ReadinessForTransferChecker;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.commons.i18n.I18N;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ProductionJobUpdaterImpl implements ProductionJobUpdater {

	private static final Logger logger = Logger
			.getLogger(ProductionJobUpdaterImpl.class);

	private ProductionManager productionManager;
	private JobPreparationManagerListen preparationJobListenable;

	private IEditJobContext preparationJobContext;

	/**
	 * Written by the preparation-state listener and read on the thread that calls
	 * updatePreparationJobToProduction, hence volatile; it is null whenever preparation is not in
	 * the prepare state.
	 */
	private volatile JobFacade preparationJob;
	private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> preparationStateListener =
			new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {
				@Override
				public void changed(
						final JobPreparationManagerListen.JobPreparationState state) {
					// reset current job.
					preparationJob = null;
					if (state instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
						preparationJob =
								((JobPreparationManagerListen.JobPreparationStatePrepare) state).getPrepareJob();
					}
				}
			};

	/**
	 * Mirrors preparationJob: non-null only while the last production state seen was
	 * ProductionStateStarted.
	 */
	private volatile JobFacade productionJob;
	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener =
			new Listenable.Listener<ProductionManager.ProductionState>() {
				@Override
				public void changed(
						final ProductionManager.ProductionState state) {
					// reset current job.
					productionJob = null;
					if (state instanceof ProductionManager.ProductionStateStarted) {
						productionJob =
								((ProductionManager.ProductionStateStarted) state).getProductionJob();
					}
				}
			};

	/**
	 * Runs only after isJobUpdate returned true. A failed validation shows its result and stops
	 * before production is touched; an update that returns false or throws is reported through a
	 * dialog queued on the Swing event thread.
	 */
	private void doUpdateJob2Production() {

		// validate job before transfer
		final ValidationContext validationContext =
				ValidationContextFactory
						.createValidationContext(preparationJobContext);

		final IJobValidationTestResult jobValidationTestResult =
				TestSuiteValidation.validate(validationContext
						.getJobValidationTestSuite());
		// The context is released whether or not validation passed; only the already computed
		// result object is used afterwards.
		validationContext.dispose();
		if (!jobValidationTestResult.isTestOK()) {

			ReadinessForTransferChecker
					.viewResult(jobValidationTestResult);

			return;
		}

		try {

			// A false return is the non-exceptional failure case, for example when production
			// refuses the job, and gets its own message separate from the exception dialog below.
			if (!productionManager.update(preparationJob)) {

				// job could not be saved to production, show
				// error
				// message

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						DialogFactory
								.showMessageDialog(
										I18N
												.getInstance()
												.getString(
														"melvelor.register.jobmgr.update.failed.title"),
										I18N
												.getInstance()
												.getString(
														"melvelor.register.jobmgr.update.failed.text"));
					}
				});

			}

		} catch (InterruptedException e) {
			// update can throw InterruptedException. Restoring the interrupt flag lets the calling
			// thread see the interruption; no dialog is shown in this case.
			Thread.currentThread().interrupt();
			return;
		} catch (final Exception e) {
			logger.error("Caught exception", e);

			// show error in diag..
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					DialogFactory
							.showExceptionMessageDialog(
									I18N
											.getInstance()
											.getString(
													"melvelor.register.jobmgr.update.error.title"),
									I18N
											.getInstance()
											.getString(
													"melvelor.register.jobmgr.update.error.text"),
									e);
				}
			});

		}

	}

	/**
	 * Two jobs count as the same job only if both are present, come from equal repository sources
	 * and have ids that compare equal with ==. A job with the same id from a different repository
	 * source is treated as a different job.
	 */
	private boolean isProductionJobPreparationJob() {

		// check if both jobs (service and job management are running
		// jobs)
		if ((productionJob == null) || (preparationJob == null)) {
			return false;
		}

		// check if jobs are from different storage.

		if (!productionJob.getJobRepositorySource().equals(
				preparationJob.getJobRepositorySource())) {
			return false;
		}

		// check if edit job and job in production have the same id.
		return productionJob.getJob().getId() == preparationJob.getJob()
				.getId();
	}

	/**
	 * Set inside the Runnable on the event thread and read after invokeAndWait returns, so it
	 * carries the dialog answer back to isJobUpdate.
	 */
	AbstractDialog.ResultCode resultCode;

	/**
	 * Decides if job and running job update.
	 * 
	 * @return -<code>true</code> if job and running job must be updated -
	 *         <code>false</code> otherwise
	 */
	private boolean isJobUpdate() {

		// Checked first, so no dialog is ever shown while the production manager reports it cannot
		// update.
		if (!productionManager.canUpdate()) {
			logger.debug("ProductionManager cannot update the job.");
			return false;
		}

		// check if both jobs (service and job management are running
		// jobs)
		if ((productionJob == null) || (preparationJob == null)
				|| (!isProductionJobPreparationJob())) {
			logger.debug("Edit and running job have different id's, no update.");
			return false;
		}

		// edited job and job in production are equal, do not update
		if (preparationJob.equals(productionJob)) {
			logger.debug("Edit and running job are equal, no update.");
			return false;
		}

		logger.debug("Edit and running are unequal, ask user whether we should update.");

		final String title =
				I18N.getInstance().getString(
						"melvelor.register.jobmgr.update.title");
		final String text =
				I18N.getInstance().getString(
						"melvelor.register.jobmgr.update.text");

		final String okText =
				I18N
						.getInstance()
						.getString("melvelor.general.yes");
		final String cancelText =
				I18N.getInstance().getString("melvelor.general.no");

		// Reset before each question so that a failed dialog call cannot reuse the previous
		// answer.
		resultCode = null;
		try {
			// invokeAndWait blocks this thread until the question dialog closes. Swing does not
			// allow it on the event dispatch thread, so the caller must be a different thread.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					resultCode =
							DialogFactory.showQuestionDialog(title, text, okText,
									cancelText);

				}
			});
		} catch (final Exception e) {
			DialogFactory.showExceptionMessageDialog("Error",
					"Could not save job.", e);
		}

		// With no answer, for example after the exception above, resultCode stays null and the
		// method returns false. Only a code of 1 lets the update proceed.
		return resultCode != null && resultCode.getCode() == 1;

	}

	@Override
	public void updatePreparationJobToProduction() {
		if (isJobUpdate()) {
			doUpdateJob2Production();
		}
	}

	public void start() {

		preparationJobListenable.getPrepareStateListenable().addListener(
				preparationStateListener);
		productionManager.getProductionStateListenable().addListener(
				productionStateListener);

	}

	public void shutdown() {
		productionManager.getProductionStateListenable().removeListener(
				productionStateListener);
		preparationJobListenable.getPrepareStateListenable().removeListener(
				preparationStateListener);
	}

	public void setParameter(final IEditJobContext preparationJobContext,
			final ProductionManager productionManager,
			final JobPreparationManagerListen preparationJobListenable) {
		this.preparationJobContext = preparationJobContext;
		this.productionManager = productionManager;
		this.preparationJobListenable = preparationJobListenable;
	}

}
