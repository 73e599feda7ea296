/*
 * Base for repository commands, publishing a listenable enabled/supported state for each command.
 */
package de.melvelor.register.job.api.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

public interface JobRepositoryCommand {

	public Listenable<EnabledSupported> getEnabledSupported();
}
