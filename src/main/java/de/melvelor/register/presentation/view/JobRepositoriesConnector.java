/*
 * Chooses which of two handlers feeds the job repository enabled/supported properties after each
 * login, based on the user and on whether external job control is supported. setParameter must run
 * before start, because start registers the login listener and that listener calls actualize,
 * which uses the job control and handler fields. Each login event stores the user and reruns
 * actualize. shutdown disconnects both handlers and removes the listener.
 */
package de.melvelor.register.presentation.view;

import de.melvelor.framework.core.accounting.IAccountingService;
import de.melvelor.framework.core.accounting.UserChangedEvent;
import de.melvelor.framework.generated.User;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.presentation.view.externaljobcontrol.form.jobmanager.StandardJobRepositoriesHandler;
import de.melvelor.register.presentation.view.standard.form.jobmanager.EJCJobRepositoriesHandler;

class JobRepositoriesConnector {

	private IAccountingService accountingService;
	
	private HmiExternalJobControl hmiExternalJobControl;
	
	private StandardJobRepositoriesHandler standardJobRepositoriesHandler;
	
	private EJCJobRepositoriesHandler ejcJobRepositoriesHandler;

	private User currentUser;
	
	/**
	 * Only login events are acted on; any other event leaves currentUser and the connected handler
	 * as they were.
	 */
	private final Listenable.Listener<UserChangedEvent> userChangedListener = new Listenable.Listener<UserChangedEvent>() {

		@Override
		public void changed(UserChangedEvent event) {
			if (event.onLogin()) {
				currentUser = event.getUser();
				actualize();
			}
		}
	}; 

	/**
	 * Returns false when there is no user; otherwise it tests mask 2, so a read access of 6
	 * (binary 110) gives true and 5 (binary 101) gives false.
	 */
	private boolean isMinimumShiftSuperviser() {
		final boolean isSuperviser;
		if (currentUser != null) {
			final int userReadAccess = currentUser.getReadaccess();
			// bit 2 of the read access marks a shift superviser
			isSuperviser = ((2 & userReadAccess) != 0);
		} else {
			isSuperviser = false;
		}
		return isSuperviser;
	}
	
	private void actualize() {
		
		// Both handlers are disconnected first so that only one set of redirectors is active
		// afterwards. The standard handler's disconnect also clears its list, so its change call
		// below rebuilds the redirectors rather than appending a second set.
		standardJobRepositoriesHandler.disconnect();
		ejcJobRepositoriesHandler.disconnect();
		
		if (hmiExternalJobControl.supportsExternalJobControl()) {
			// With external job control, a user without the superviser bit gets the EJC handler
			// and a superviser gets the standard one. Without external job control, the standard
			// handler is used.
			if (currentUser == null || !isMinimumShiftSuperviser()) { // disable
				ejcJobRepositoriesHandler.changeJobRepositoriesEnabledSupporteds();
				ejcJobRepositoriesHandler.connect();
			} else { // enable
				standardJobRepositoriesHandler.changeJobRepositoriesEnabledSupporteds();
				standardJobRepositoriesHandler.connect();
			}
			
		} else {
			standardJobRepositoriesHandler.changeJobRepositoriesEnabledSupporteds();
			standardJobRepositoriesHandler.connect();
		}
	}
	
	void setParameter(IAccountingService accountingService, HmiExternalJobControl hmiExternalJobControl, 
			StandardJobRepositoriesHandler standardJobRepositoriesHandler, 
			EJCJobRepositoriesHandler ejcJobRepositoriesHandler) {
		
		this.accountingService = accountingService;
		this.hmiExternalJobControl = hmiExternalJobControl;
		this.standardJobRepositoriesHandler = standardJobRepositoriesHandler;
		this.ejcJobRepositoriesHandler = ejcJobRepositoriesHandler;
	}
	
	void start() {
		accountingService.getUserChangedListenable().addListener(userChangedListener);
	}
	
	void shutdown() {
		standardJobRepositoriesHandler.disconnect();
		ejcJobRepositoriesHandler.disconnect();
		accountingService.getUserChangedListenable().removeListener(userChangedListener);
	}
}
