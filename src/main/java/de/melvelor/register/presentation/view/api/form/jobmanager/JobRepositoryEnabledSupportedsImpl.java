/*
 * Backs each of the six job-action enablement properties with its own DefaultPropertyManager. For
 * each action, the interface getter returns the manager's Listenable side, and an extra public
 * getter returns the Changeable side of the same manager. Code typed only as
 * JobRepositoryEnabledSupporteds cannot reach the Changeable side through that type, while holders
 * of this class can both listen and change.
 */
package de.melvelor.register.presentation.view.api.form.jobmanager;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class JobRepositoryEnabledSupportedsImpl implements JobRepositoryEnabledSupporteds {

   /**
    * Each manager gets a label joining the class's simple name with an action suffix, for example
    * JobRepositoryEnabledSupportedsImpl - copy job.
    */
   private final DefaultPropertyManager<EnabledSupported> addJobPropertyManager = new DefaultPropertyManager<>(JobRepositoryEnabledSupportedsImpl.class.getSimpleName()
            + "- add job");

   private final DefaultPropertyManager<EnabledSupported> copyJobPropertyManager = new DefaultPropertyManager<>(JobRepositoryEnabledSupportedsImpl.class.getSimpleName()
            + " - copy job");

   private final DefaultPropertyManager<EnabledSupported> createNewJobPropertyManager = new DefaultPropertyManager<>(JobRepositoryEnabledSupportedsImpl.class.getSimpleName()
            + " - create job");

   private final DefaultPropertyManager<EnabledSupported> existJobPropertyManager = new DefaultPropertyManager<>(JobRepositoryEnabledSupportedsImpl.class.getSimpleName()
            + " - exists job");

   private final DefaultPropertyManager<EnabledSupported> removeJobPropertyManager = new DefaultPropertyManager<>(JobRepositoryEnabledSupportedsImpl.class.getSimpleName()
            + " - remove job");

   private final DefaultPropertyManager<EnabledSupported> saveJobPropertyManager = new DefaultPropertyManager<>(JobRepositoryEnabledSupportedsImpl.class.getSimpleName()
            + " - save job");

   /**
    * Not part of the interface; it is reached through a reference to this class, such as the one
    * JobRepositoriesEnabledSupportedsImpl exposes.
    */
   public Changeable<EnabledSupported> getAddJobEnabledSupportedChangeable() {
      return this.addJobPropertyManager.getChangeable();
   }

   @Override
   public Listenable<EnabledSupported> getAddJobEnabledSupported() {
      // Same manager as the Changeable above, so both sides refer to one add-job property.
      return this.addJobPropertyManager.getListenable();
   }

   public Changeable<EnabledSupported> getCopyJobEnabledSupportedChangeable() {
      return this.copyJobPropertyManager.getChangeable();
   }

   @Override
   public Listenable<EnabledSupported> getCopyJobEnabledSupported() {
      return this.copyJobPropertyManager.getListenable();
   }

   /**
    * The create-new-job pair shares createNewJobPropertyManager; its label ends in create job.
    */
   public Changeable<EnabledSupported> getCreateNewJobEnabledSupportedChangeable() {
      return this.createNewJobPropertyManager.getChangeable();
   }

   @Override
   public Listenable<EnabledSupported> getCreateNewJobEnabledSupported() {
      return this.createNewJobPropertyManager.getListenable();
   }

   public Changeable<EnabledSupported> getExistJobEnabledSupportedChangeable() {
      return this.existJobPropertyManager.getChangeable();
   }

   @Override
   public Listenable<EnabledSupported> getExistJobEnabledSupported() {
      return this.existJobPropertyManager.getListenable();
   }

   /**
    * Remove-job writers and listeners meet only through removeJobPropertyManager.
    */
   public Changeable<EnabledSupported> getRemoveJobEnabledSupportedChangeable() {
      return this.removeJobPropertyManager.getChangeable();
   }

   @Override
   public Listenable<EnabledSupported> getRemoveJobEnabledSupported() {
      return this.removeJobPropertyManager.getListenable();
   }

   /**
    * As with the other actions, the save-job Changeable and Listenable both come from
    * saveJobPropertyManager alone.
    */
   public Changeable<EnabledSupported> getSaveJobEnabledSupportedChangeable() {
      return this.saveJobPropertyManager.getChangeable();
   }

   @Override
   public Listenable<EnabledSupported> getSaveJobEnabledSupported() {
      return this.saveJobPropertyManager.getListenable();
   }

}
