/*
 * Controls a copy-to-list component. It is hidden when only memory storage is supported, and
 * enabled when a job is selected whose name the list repository accepts. Three listeners feed it:
 * a boolean flag, an enabled/supported signal and the selected job. Every change schedules the
 * same recomputation on the Swing event thread.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobListRepository;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class CopyToListComponentByEnabledSupportedController {
	private final JComponent component;
	private final JobListRepository jobListRepository;
	private boolean onlyMemorySupported = false;
	private final Listener<Boolean> onlyMemorySupportedListener = new Listener<Boolean>() {
		@Override
		public synchronized void changed(Boolean newSupported) {
			onlyMemorySupported = newSupported;
			update();
		}
	};
	private final Listener<EnabledSupported> enabledSupportedListener = new Listener<EnabledSupported>() {
		@Override
		public synchronized void changed(EnabledSupported enabledSupported) {
			// the value itself is not used, only a refresh is triggered
			update();
		}
	};
	private JobFacade jobFacade;
	private final Listener<JobFacade> selectedJobFacadeListener = new Listener<JobFacade>() {
		@Override
		public void changed(JobFacade newJobFacade) {
			jobFacade = newJobFacade;
			update();
		}
	};

	CopyToListComponentByEnabledSupportedController(JComponent component, JobListRepository jobListRepository) {
		this.component = component;
		this.jobListRepository = jobListRepository;
	}

	Listener<Boolean> getOnlyMemorySupportedListener() {
		return onlyMemorySupportedListener;
	}

	Listener<EnabledSupported> getEnabledSupportedListener() {
		return enabledSupportedListener;
	}

	Listener<JobFacade> getSelectedJobFacadeListener() {
		return selectedJobFacadeListener;
	}

	private void update() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Visibility and enablement are computed separately, so the component can be
				// enabled while it is hidden.
				component.setVisible(!onlyMemorySupported);
				// The repository is asked again on every update, which is why a bare
				// EnabledSupported change is enough to refresh. The null check comes first so that
				// getJob is never called without a selection.
				component.setEnabled(
					jobFacade != null
					&& jobListRepository.isReplaceOrAddByJobNameAllowed(jobFacade.getJob().getName()));
			}
		});
	}
}
