/*
 * Read-only view of one repository's enablement: six listenable EnabledSupported properties, one
 * per job action, namely add, copy, create new, exist, remove and save.
 */
package de.melvelor.register.presentation.view.api.form.jobmanager;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

public interface JobRepositoryEnabledSupporteds {

   public abstract Listenable<EnabledSupported> getAddJobEnabledSupported();

   public abstract Listenable<EnabledSupported> getCopyJobEnabledSupported();

   public abstract Listenable<EnabledSupported> getCreateNewJobEnabledSupported();

   public abstract Listenable<EnabledSupported> getExistJobEnabledSupported();

   public abstract Listenable<EnabledSupported> getRemoveJobEnabledSupported();

   public abstract Listenable<EnabledSupported> getSaveJobEnabledSupported();

}
