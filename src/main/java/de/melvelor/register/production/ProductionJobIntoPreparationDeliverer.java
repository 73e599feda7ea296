/*
 * Publishes whether the production job can be delivered to preparation, and delivers it.
 */
package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

public interface ProductionJobIntoPreparationDeliverer {

	Listenable<EnabledSupported> getEnabledSupportedListenable();

	void deliver() throws Exception;
}
