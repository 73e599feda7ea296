/*
 * Base contract shared by the commands: each exposes an observable enabled-support property.
 */
package de.melvelor.register.machine.functioncontrol;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

public interface Command {

	Listenable<EnabledSupported> getEnabledSupportedListenable();

}
