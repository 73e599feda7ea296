/*
 * Connects exactly one of two job-repository handlers, chosen from external job control support
 * and the active user's read access. setParameter must run before start; start registers a
 * user-changed listener and runs actualize, and every user change reruns it with the freshly read
 * user. shutdown disconnects both handlers and removes the listener.
 */
package de.melvelor.register.presentation.view;

import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.IUserChangedListener;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.generated.User;
import de.melvelor.register.externaljobcontrol.HmiExternalJobControl;
import de.melvelor.register.presentation.view.externaljobcontrol.form.jobmanager.StandardJobRepositoriesHandler;
import de.melvelor.register.presentation.view.standard.form.jobmanager.EJCJobRepositoriesHandler;

/**
 * handles if we disabled job repositories, if we connect to the real EJC server.
 */
class JobRepositoriesConnector {

   private IAccountingService accountingService;

   private MenuManager menuManager;

   private HmiExternalJobControl hmiExternalJobControl;

   private StandardJobRepositoriesHandler standardJobRepositoriesHandler;

   private EJCJobRepositoriesHandler ejcJobRepositoriesHandler;

   /**
    * sync
    */
   private volatile User currentUser;

   /**
    * sync
    */
   private final IUserChangedListener userChangedListener = new IUserChangedListener() {

      @Override
      public void handleUserChangedEvent() {
         // The field is volatile, so this write is visible to any thread that later reads it in
         // actualize.
         currentUser = JobRepositoriesConnector.this.accountingService.getActiveUser();
         actualize();
      }
   };

   private boolean isMinimumShiftSuperviser() {
      boolean isSuperviser = false;
      if (this.currentUser != null) {
         // Example: read access 6 gives 6 & 2 = 2, a superviser; read access 5 gives 5 & 2 = 0,
         // not one.
         final int userReadAccess = Long.valueOf(this.currentUser.getReadaccess()).intValue();
         // bit 2 of the read access marks a shift superviser
         isSuperviser = ((2 & userReadAccess) != 0);
      }
      return isSuperviser;
   }

   private void actualize() {
      // Both handlers hold the same two per-repository objects, so both are disconnected before at
      // most one is reconnected.
      this.standardJobRepositoriesHandler.disconnect();
      this.ejcJobRepositoriesHandler.disconnect();
      // Support with a null or non-superviser user selects the EJC handler; every other case
      // selects the standard one.
      if (this.hmiExternalJobControl.supportsExternalJobControl()) {
         if ((this.currentUser != null) && isMinimumShiftSuperviser()) {
            this.standardJobRepositoriesHandler.changeJobRepositoriesEnabledSupporteds();
            this.standardJobRepositoriesHandler.connect();
         }
         else {
            this.ejcJobRepositoriesHandler.changeJobRepositoriesEnabledSupporteds();
            this.ejcJobRepositoriesHandler.connect();
         }
      }
      else {
         this.standardJobRepositoriesHandler.changeJobRepositoriesEnabledSupporteds();
         this.standardJobRepositoriesHandler.connect();
      }
   }

   /**
    * All fields stay null until this runs, so it must precede start and shutdown.
    */
   void setParameter(final IAccountingService accountingService, final MenuManager menuManager,
            final HmiExternalJobControl hmiExternalJobControl,
            final StandardJobRepositoriesHandler standardJobRepositoriesHandler,
            final EJCJobRepositoriesHandler ejcJobRepositoriesHandler) {
      this.accountingService = accountingService;
      this.menuManager = menuManager;
      this.hmiExternalJobControl = hmiExternalJobControl;
      this.standardJobRepositoriesHandler = standardJobRepositoriesHandler;
      this.ejcJobRepositoriesHandler = ejcJobRepositoriesHandler;
   }

   void start() {
      // The listener is added before the user is read, so a change arriving in between still
      // reaches actualize.
      this.menuManager.addUserChangedListener(this.userChangedListener);
      this.currentUser = this.accountingService.getActiveUser();
      actualize();
   }

   void shutdown() {
      this.standardJobRepositoriesHandler.disconnect();
      this.ejcJobRepositoriesHandler.disconnect();
      this.menuManager.removeUserChangedListener(this.userChangedListener);
   }
}
