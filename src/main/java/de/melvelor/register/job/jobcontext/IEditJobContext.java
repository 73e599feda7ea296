package de.melvelor.register.job.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Job context whose changed flag can be set and observed.
 */
public interface IEditJobContext extends IJobContext {

	/**
	 * ändert flag für JobContext changed
	 * 
	 * @param contextChanged geänderter JobContext
	 */
	void setContextChanged(boolean contextChanged);

	/**
	 * Observer für Änderungen des JobContexts
	 */
	Listenable<Boolean> getContextChangedListenable();

}
