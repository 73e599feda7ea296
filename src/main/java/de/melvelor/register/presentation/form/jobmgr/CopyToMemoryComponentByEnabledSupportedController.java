/*
 * Enables a copy-to-memory component only when a job is selected, access rights have been granted,
 * and the memory repository accepts that job's name. Both the selection listener and the
 * access-rights setter store their value and schedule the same recomputation on the Swing event
 * thread.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobMemoryRepository;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class CopyToMemoryComponentByEnabledSupportedController {
	private final JComponent component;
	private final JobMemoryRepository jobMemoryRepository;
	/**
	 * These fields are volatile so that writes from the listener or setter threads are seen by the
	 * runnable on the event thread.
	 */
	private volatile boolean accessRightsEnabled;
	private volatile JobFacade jobFacade;
	private final Listener<JobFacade> selectedJobFacadeListener = new Listener<JobFacade>() {
		@Override
		public void changed(JobFacade newJobFacade) {
			jobFacade = newJobFacade;
			update();
		}
	};

	CopyToMemoryComponentByEnabledSupportedController(JComponent component, JobMemoryRepository jobMemoryRepository) {
		this.component = component;
		this.jobMemoryRepository = jobMemoryRepository;
	}

	Listener<JobFacade> getSelectedJobFacadeListener() {
		return selectedJobFacadeListener;
	}

	/**
	 * Access rights start as false, so the component stays disabled until this is called with
	 * true.
	 */
	void setAccessRightsEnabled(boolean enabled) {
		this.accessRightsEnabled = enabled;
		update();
	}

	private void update() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				component.setEnabled(
					jobFacade != null
					&& accessRightsEnabled
					&& jobMemoryRepository.isReplaceOrAddByJobNameAllowed(jobFacade.getJob().getName()));
			}
		});
	}
}
