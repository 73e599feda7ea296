package de.melvelor.register.presentation.production;

/**
 * Updates running job to service.
 * 
 */
public interface ProductionJobUpdater {

	/**
	 * Updates Job (if possible) to production service, if conditions are OK. Provides all
	 * dialogs/warnings to the user if and what to update.
	 * 
	 */
	void updatePreparationJobToProduction();

}
