/*
 * Chooses which of two job-repository handlers is connected, based on whether external job control
 * is supported and on the active user's read access. start registers a user-changed listener and
 * evaluates once. Each user change re-reads the active user and evaluates again. shutdown
 * disconnects both handlers and removes the listener. setParameter must run before start, because
 * every method uses the injected collaborators.
 */
package de.melvelor.register.presentation.view;

import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.IUserChangedListener;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.generated.User;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.presentation.view.externaljobcontrol.form.jobmanager.StandardJobRepositoriesHandler;
import de.melvelor.register.presentation.view.standard.form.jobmanager.EJCJobRepositoriesHandler;

class JobRepositoriesConnector {
	private IAccountingService accountingService;
	private MenuManager menuManager;
	private HmiExternalJobControl hmiExternalJobControl;
	private StandardJobRepositoriesHandler standardJobRepositoriesHandler;
	private EJCJobRepositoriesHandler ejcJobRepositoriesHandler;

	/**
	 * Volatile so that a write from the listener callback is visible to later reads; it is null
	 * when no user is active.
	 */
	private volatile User currentUser;

	private final IUserChangedListener userChangedListener = new IUserChangedListener() {
		@Override
		public void handleUserChangedEvent() {
			currentUser = accountingService.getActiveUser();

			actualize();
		}
	};

	/**
	 * True only for a non-null user whose read-access mask has the bit of value 2 set: readaccess
	 * 6 gives 6 & 2 = 2, so true; readaccess 5 gives 0, so false.
	 */
	private boolean isMinimumShiftSuperviser() {
		boolean isSuperviser;

		if (currentUser != null) {
			int userReadAccess = currentUser.getReadaccess();
			isSuperviser = (2 & userReadAccess) != 0;
		} else {
			isSuperviser = false;
		}

		return isSuperviser;
	}

	/**
	 * Both handlers are disconnected first, so at most one stays connected; the chosen one
	 * refreshes the shared enabled/supported flags before connecting. Without external job control
	 * the standard handler is always chosen; with it, only a user passing isMinimumShiftSuperviser
	 * gets the standard handler and everyone else gets the EJC handler.
	 */
	private void actualize() {
		standardJobRepositoriesHandler.disconnect();
		ejcJobRepositoriesHandler.disconnect();

		if (hmiExternalJobControl.supportsExternalJobControl()) {
			// mindestens Schichtleiter
			if (currentUser != null && isMinimumShiftSuperviser()) {
				standardJobRepositoriesHandler.changeJobRepositoriesEnabledSupporteds();
				standardJobRepositoriesHandler.connect();
			} else {
				ejcJobRepositoriesHandler.changeJobRepositoriesEnabledSupporteds();
				ejcJobRepositoriesHandler.connect();
			}
		} else {
			standardJobRepositoriesHandler.changeJobRepositoriesEnabledSupporteds();
			standardJobRepositoriesHandler.connect();
		}
	}

	void setParameter(IAccountingService accountingService, MenuManager menuManager,
			HmiExternalJobControl hmiExternalJobControl,
			StandardJobRepositoriesHandler standardJobRepositoriesHandler,
			EJCJobRepositoriesHandler ejcJobRepositoriesHandler) {
		this.accountingService = accountingService;
		this.menuManager = menuManager;
		this.hmiExternalJobControl = hmiExternalJobControl;
		this.standardJobRepositoriesHandler = standardJobRepositoriesHandler;
		this.ejcJobRepositoriesHandler = ejcJobRepositoriesHandler;
	}

	void start() {
		menuManager.addUserChangedListener(userChangedListener);
		currentUser = accountingService.getActiveUser();

		actualize();
	}

	void shutdown() {
		standardJobRepositoriesHandler.disconnect();
		ejcJobRepositoriesHandler.disconnect();

		menuManager.removeUserChangedListener(userChangedListener);
	}
}
