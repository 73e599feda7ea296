/*
 * Shows and enables a copy component based on three values pushed in through listeners: the
 * selected job, the copy support state and the create-new support state. Each listener stores its
 * value and calls update, which recomputes both visibility and enablement on the Swing event
 * thread. Because all three values are re-read on every update, the order in which they arrive
 * does not matter.
 */
package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.JobFacade;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class CopyComponentByEnabledSupportedController {
	private final JComponent component;
	private JobFacade jobFacade;
	private final Listener<JobFacade> selectedJobFacadeListener = new Listener<JobFacade>() {
		@Override
		public void changed(JobFacade newJobFacade) {
			jobFacade = newJobFacade;
			update();
		}
	};
	private EnabledSupported copyEnabledSupported;
	private final Listener<EnabledSupported> copyEnabledSupportedListener = new Listener<EnabledSupported>() {
		@Override
		public void changed(EnabledSupported newEnabledSupported) {
			copyEnabledSupported = newEnabledSupported;
			update();
		}
	};
	private EnabledSupported createNewEnabledSupported;
	private final Listener<EnabledSupported> createNewEnabledSupportedListener = new Listener<EnabledSupported>() {
		@Override
		public void changed(EnabledSupported newEnabledSupported) {
			createNewEnabledSupported = newEnabledSupported;
			update();
		}
	};

	CopyComponentByEnabledSupportedController(JComponent component) {
		this.component = component;
	}

	Listener<JobFacade> getSelectedJobFacadeListener() {
		return selectedJobFacadeListener;
	}

	Listener<EnabledSupported> getCopyEnabledSupportedListener() {
		return copyEnabledSupportedListener;
	}

	Listener<EnabledSupported> getCreateNewEnabledSupportedListener() {
		return createNewEnabledSupportedListener;
	}

	/**
	 * Visibility only hides on an explicit NOT_SUPPORTED, so a state that has not arrived yet
	 * (null) still counts as visible. Enablement needs both states to be exactly ENABLED and a job
	 * to be selected. Example: copy ENABLED, create-new still null, job selected gives visible but
	 * disabled. Copy NOT_SUPPORTED gives hidden and disabled, whatever the other values are.
	 */
	private void update() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				component.setVisible(
						!EnabledSupported.NOT_SUPPORTED.equals(copyEnabledSupported) && !EnabledSupported.NOT_SUPPORTED.equals(createNewEnabledSupported));
				component.setEnabled(
					EnabledSupported.ENABLED.equals(copyEnabledSupported)
					&& EnabledSupported.ENABLED.equals(createNewEnabledSupported)
					&& jobFacade != null
				);
			}
		});
	}
}
