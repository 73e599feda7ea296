package de.melvelor.register.job.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

/**
 * Common interface for commands whose state is ENABLED, NOT_ENABLED or NOT_SUPPORTED, published
 * through a listenable.
 */
interface JobRepositoryCommand
{
  /**
   * Return enabled/supported state of this command.
   * 
   * @return
   */
  public Listenable<EnabledSupported> getEnabledSupported();
}
