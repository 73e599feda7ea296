package de.melvelor.register.presentation.common.mvc.model;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * This interface returns a listenable which informs, if the Job in the preparation mode and the Job in the production
 * mode are identical.
 */
public interface PreparationJobIsInProductionHandler {

	/**
	 * Carries true while the prepared job and the job in production share an id, otherwise false.
	 */
	Listenable<Boolean> getPreparationJobIsInProductionListenable();

}
