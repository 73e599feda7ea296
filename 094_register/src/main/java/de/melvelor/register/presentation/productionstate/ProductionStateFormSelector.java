/*
 * Whenever production moves into the started state while the enabled job storage form is selected,
 * switches the menu to StateForm. The repository listeners keep parentFormMenuId pointing at
 * JobListForm when the list storage is ENABLED, otherwise at JobMemoryForm when memory is ENABLED,
 * otherwise null. The production listener compares each new state with the previous one to catch
 * only the entry into Started. All callbacks share the instance lock, so both fields are read
 * consistently.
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
 * Listens to ProductionManager and, when production starts while the parent form
 * (JobListForm or JobMemoryForm) is selected, shows the StateForm.
 */

public class ProductionStateFormSelector {

	private final ProductionManager productionManager;
	private final JobListRepository jobListRepository;
	private final JobMemoryRepository jobMemoryRepository;
	private final MenuManager menuManager;

	private final String stateFormMenuId;

	/**
	 * Null while no storage is ENABLED, which disables the switch entirely.
	 */
	private String parentFormMenuId;

	/**
	 * Starts as NOT_SUPPORTED, so no parent form is chosen until the repository reports its state.
	 */
	private EnabledSupported listEnabledSupported =
			EnabledSupported.NOT_SUPPORTED;

	private final Listenable.Listener<EnabledSupported> listEnabledSupportedListener =
			new Listenable.Listener<EnabledSupported>() {
		public void changed(final EnabledSupported enabledSupported) {
			synchronized (ProductionStateFormSelector.this) {
				listEnabledSupported = enabledSupported;
				update();
			}
		}
	};

	private EnabledSupported memoryEnabledSupported =
			EnabledSupported.NOT_SUPPORTED;

	private final Listenable.Listener<EnabledSupported> memoryEnabledSupportedListener =
			new Listenable.Listener<EnabledSupported>() {
		public void changed(final EnabledSupported enabledSupported) {
			synchronized (ProductionStateFormSelector.this) {
				memoryEnabledSupported = enabledSupported;
				update();
			}
		}
	};

	/**
	 * Last production state seen. It starts null, and null counts as not started, so the very
	 * first Started event can trigger the switch.
	 */
	private ProductionManager.ProductionState currentProductionState;

	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener =
			new Listenable.Listener<ProductionManager.ProductionState>() {
		public void changed(
				final ProductionManager.ProductionState productionState) {
			synchronized (ProductionStateFormSelector.this) {
				// switch only on the transition into the started state
				if ((productionState instanceof ProductionManager.ProductionStateStarted)
						&& ((currentProductionState == null) || !(currentProductionState instanceof ProductionManager.ProductionStateStarted))
						&& (parentFormMenuId != null)
						&& menuManager.getSelectedMenuId().equals(
								parentFormMenuId)) {
					menuManager.showMenu(stateFormMenuId);
				}

				// Updated on every event, including ones that cause no switch, so the next
				// transition check compares against the true previous state.
				currentProductionState = productionState;
			}
		}
	};

	public ProductionStateFormSelector(final JobRepositorys jobRepositorys,
			final ProductionManager productionManager,
			final MenuManager menuManager) {
		this.jobListRepository = jobRepositorys.getJobListRepository();
		this.jobMemoryRepository = jobRepositorys.getJobMemoryRepository();
		this.productionManager = productionManager;
		this.menuManager = menuManager;

		stateFormMenuId = menuManager.getMenuId(StateForm.class);

	}

	/**
	 * Same precedence as in the sibling selector: list storage first, then memory storage,
	 * otherwise null.
	 */
	private synchronized void update() {
		parentFormMenuId = null;
		if (listEnabledSupported.equals(EnabledSupported.ENABLED)) {
			parentFormMenuId = menuManager.getMenuId(JobListForm.class);
		} else if (memoryEnabledSupported.equals(EnabledSupported.ENABLED)) {
			parentFormMenuId = menuManager.getMenuId(JobMemoryForm.class);
		}
	}

	public void start() {
		jobListRepository.getEnabledSupportedListenable().addListener(
				listEnabledSupportedListener);
		jobMemoryRepository.getEnabledSupportedListenable().addListener(
				memoryEnabledSupportedListener);
		productionManager.getProductionStateListenable().addListener(
				productionStateListener);
	}

	/**
	 * Removes the same listener instances that start added; they are final fields, so the
	 * references match.
	 */
	public void shutdown() {
		productionManager.getProductionStateListenable().removeListener(
				productionStateListener);
		jobListRepository.getEnabledSupportedListenable().removeListener(
				listEnabledSupportedListener);
		jobMemoryRepository.getEnabledSupportedListenable().removeListener(
				memoryEnabledSupportedListener);
	}

}
