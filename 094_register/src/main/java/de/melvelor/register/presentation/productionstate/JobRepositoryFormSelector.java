/*
 * Whenever production ends while the StateForm menu is selected, switches the menu to a job
 * storage form. The two repository listeners keep jobRepositoryFormMenuId pointing at the menu of
 * an enabled storage, with the list storage taking precedence. The production listener reads that
 * id. All callbacks lock on the outer instance, so the target id cannot change halfway through the
 * production check.
 */
package de.melvelor.register.presentation.productionstate;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.api.JobListRepository;
import de.melvelor.register.job.api.JobMemoryRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.presentation.form.jobmgr.JobListForm;
import de.melvelor.register.presentation.form.jobmgr.JobMemoryForm;
import de.melvelor.register.presentation.form.prod.state.StateForm;
import de.melvelor.register.production.ProductionManager;

/**
 * Listens to ProductionManager and wait for job stop, if current menu is the StateForm,
 * change selected menu to the menu with the job storage.
 */
public class JobRepositoryFormSelector {

	private final ProductionManager productionManager;
	private final JobListRepository jobListRepository;
	private final JobMemoryRepository jobMemoryRepository;
	private final MenuManager menuManager;

	/**
	 * Menu id of StateForm; the switch happens only while this menu is the selected one.
	 */
	private final String parentFormMenuId;

	/**
	 * Stays null until a repository reports ENABLED, and while it is null production end events
	 * cause no switch.
	 */
	private String jobRepositoryFormMenuId;

	/**
	 * Starts as NOT_SUPPORTED, so update picks no target until the repository sends its own state.
	 */
	private EnabledSupported listEnabledSupported =
			EnabledSupported.NOT_SUPPORTED;

	private final Listenable.Listener<EnabledSupported> listEnabledSupportedListener =
			new Listenable.Listener<EnabledSupported>() {
				@Override
				public void changed(final EnabledSupported enabledSupported) {
					synchronized (JobRepositoryFormSelector.this) {
						listEnabledSupported = enabledSupported;
						update();
					}
				}
			};

	private EnabledSupported memoryEnabledSupported =
			EnabledSupported.NOT_SUPPORTED;

	private final Listenable.Listener<EnabledSupported> memoryEnabledSupportedListener =
			new Listenable.Listener<EnabledSupported>() {
				@Override
				public void changed(final EnabledSupported enabledSupported) {
					synchronized (JobRepositoryFormSelector.this) {
						memoryEnabledSupported = enabledSupported;
						update();
					}
				}
			};

	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener =
			new Listenable.Listener<ProductionManager.ProductionState>() {
				@Override
				public void changed(
						final ProductionManager.ProductionState productionState) {
					synchronized (JobRepositoryFormSelector.this) {
						// All three conditions are needed. For example, if production ends while
						// the job list form is already shown, the selected id is not StateForm's
						// and nothing happens; if only the memory storage is enabled,
						// JobMemoryForm is shown.
						if ((productionState instanceof ProductionManager.ProductionStateEnded)
								&& (jobRepositoryFormMenuId != null)
								&& menuManager
										.getSelectedMenuId()
										.equals(
												parentFormMenuId)) {
							menuManager
									.showMenu(jobRepositoryFormMenuId);
						}
					}
				}
			};

	public JobRepositoryFormSelector(final JobRepositorys jobRepositorys,
			final ProductionManager productionManager,
			final MenuManager menuManager) {
		this.jobListRepository = jobRepositorys.getJobListRepository();
		this.jobMemoryRepository = jobRepositorys.getJobMemoryRepository();
		this.productionManager = productionManager;
		this.menuManager = menuManager;

		parentFormMenuId = menuManager.getMenuId(StateForm.class);

	}

	/**
	 * Recomputed from both flags on every change. If list is ENABLED, memory is ignored; if
	 * neither is ENABLED, the target falls back to null.
	 */
	private synchronized void update() {
		jobRepositoryFormMenuId = null;
		if (listEnabledSupported.equals(EnabledSupported.ENABLED)) {
			jobRepositoryFormMenuId = menuManager.getMenuId(JobListForm.class);
		} else if (memoryEnabledSupported.equals(EnabledSupported.ENABLED)) {
			jobRepositoryFormMenuId = menuManager.getMenuId(JobMemoryForm.class);
		}
	}

	/**
	 * Repository listeners are added before the production listener, so the target form can be set
	 * before production events are handled.
	 */
	public void start() {
		jobListRepository.getEnabledSupportedListenable().addListener(
				listEnabledSupportedListener);
		jobMemoryRepository.getEnabledSupportedListenable().addListener(
				memoryEnabledSupportedListener);
		productionManager.getProductionStateListenable().addListener(
				productionStateListener);
	}

	public void shutdown() {
		productionManager.getProductionStateListenable().removeListener(
				productionStateListener);
		jobListRepository.getEnabledSupportedListenable().removeListener(
				listEnabledSupportedListener);
		jobMemoryRepository.getEnabledSupportedListenable().removeListener(
				memoryEnabledSupportedListener);
	}

}
