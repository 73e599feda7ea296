/*
 * Reads and writes the configured material names through a MaterialsDelegate that is created anew
 * for each call. Read failures become business code 3060 and write failures code 3061, and in both
 * cases the data-exchange exception is kept as the cause.
 */
package de.melvelor.register.domain.business;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.domain.config.dataexchange.IMaterialsDelegate;
import de.melvelor.register.domain.config.dataexchange.MaterialsDelegate;

class MaterialsFacade implements IMaterialsFacade {

	/**
	 * @see IMaterialsFacade#getMaterialDenotations()
	 */
	public String[] getMaterialDenotations() throws MelvelorBusinessException {
		// Returned exactly as the delegate delivered it, with no copy or null check here.
		String[] denotations=null;
		try {
			IMaterialsDelegate delegate 
				= new MaterialsDelegate();    // instantiate the concrete delegate
			denotations = delegate.getMaterialNames();
		} catch (MelvelorDataExchangeException e) {
			throw new MelvelorBusinessException(
					(short) 3060, e);
		}
		return denotations;
	}

    public void storeMaterialDenotations(String[] materialNames) throws MelvelorBusinessException {
    	try {
    		IMaterialsDelegate delegate 
		    	= new MaterialsDelegate();    // instantiate the concrete delegate
    		// Passes the caller's array straight through, so its order and contents are exactly
    		// what the delegate receives.
    		delegate.storeMaterialDenotationsNames(materialNames);
    	} catch (MelvelorDataExchangeException e) {
    		throw new MelvelorBusinessException(
					(short) 3061, e);
    	}
    }
}
