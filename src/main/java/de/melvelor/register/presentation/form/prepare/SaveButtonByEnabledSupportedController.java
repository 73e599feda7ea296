/*
 * Shows and enables one component according to whether the job being prepared can be saved to its
 * repository. A preparation state change detaches the listener from the previous job's repository
 * save flag and, for a Prepare state, attaches it to the new job's flag. Every change recomputes
 * the effective flag in actualize and applies it on the Swing event thread.
 */
package de.melvelor.register.presentation.form.prepare;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoriesEnabledSupporteds;
import de.melvelor.register.presentation.view.api.form.jobmanager.JobRepositoryEnabledSupporteds;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Shows and enables a component according to the save availability of the
 * job currently being prepared.
 */
public class SaveButtonByEnabledSupportedController {

	private final JComponent component;

	private JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds;

	/**
	 * Volatile because it is written by the state listener and read in actualize, possibly on
	 * other threads.
	 */
	private volatile JobFacade preparationJobFacade;
	private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> preparationStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {
		@Override
		public void changed(JobPreparationManagerListen.JobPreparationState jobPreparationState) {
			// Detaching first means at most one repository save flag feeds this controller at a
			// time.
			if (preparationJobFacade != null) {
				JobRepositoryEnabledSupporteds jobRepositoryEnabledSupporteds = jobRepositoriesEnabledSupporteds
						.getEnabledSupporteds(preparationJobFacade
								.getJobRepositorySource());
				jobRepositoryEnabledSupporteds.getSaveJobEnabledSupported()
						.removeListener(saveEnabledSupportedsListener);
				preparationJobFacade = null;
			}
			// A non-Prepare state leaves the facade null, so actualize hides the component.
			if (jobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
				preparationJobFacade = ((JobPreparationManagerListen.JobPreparationStatePrepare) jobPreparationState)
						.getPrepareJob();
				JobRepositoryEnabledSupporteds jobRepositoryEnabledSupporteds = jobRepositoriesEnabledSupporteds
						.getEnabledSupporteds(preparationJobFacade
								.getJobRepositorySource());
				jobRepositoryEnabledSupporteds.getSaveJobEnabledSupported()
						.addListener(saveEnabledSupportedsListener);
			}
			actualize();
		};
	};
	/**
	 * Keeps its last value across a job switch until the new repository's flag reports one.
	 */
	private volatile EnabledSupported currentEnabledSupported;
	private final Listenable.Listener<EnabledSupported> saveEnabledSupportedsListener = new Listenable.Listener<EnabledSupported>() {
		@Override
		public void changed(EnabledSupported newEnabledSupported) {
			currentEnabledSupported = newEnabledSupported;
			actualize();
		};
	};

	/**
	 * 
	 * @param component
	 * @param jobRepositoriesEnabledSupporteds
	 */
	public SaveButtonByEnabledSupportedController(JComponent component,
			JobRepositoriesEnabledSupporteds jobRepositoriesEnabledSupporteds) {
		super();
		this.component = component;
		this.jobRepositoriesEnabledSupporteds = jobRepositoriesEnabledSupporteds;
	}

	/**
	 * Updates visibility and enabled state of the component on the EDT.
	 */
	private synchronized void actualize() {
		// For example, facade set and ENABLED gives a visible, enabled component, any other value
		// gives visible but disabled, and a null facade or no reported value gives NOT_SUPPORTED,
		// which hides it.
		final EnabledSupported saveCommandEnabledSupported = preparationJobFacade != null
				&& currentEnabledSupported != null ? currentEnabledSupported
				: EnabledSupported.NOT_SUPPORTED;
		// The value is fixed in a final local before queuing, so the Runnable applies this call's
		// result even if the fields change in the meantime.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				component.setVisible(!EnabledSupported.NOT_SUPPORTED
						.equals(saveCommandEnabledSupported));
				component.setEnabled(EnabledSupported.ENABLED
						.equals(saveCommandEnabledSupported));
			}
		});
	}

	/**
	 * @return the listener
	 */
	Listenable.Listener<JobPreparationManagerListen.JobPreparationState> getPreparationStateListener() {
		return preparationStateListener;
	}
}
