package de.melvelor.register.domain.business;

import de.melvelor.register.domain.config.MelvelorBusinessException;

/**
 * Use this interface if you want to access the material denotations.
 *
 * @see de.melvelor.register.domain.config.dataexchange.MaterialsDelegate
 *
 */
public interface IMaterialsFacade {
	
	/**
	 * getter to get the names of the materials as configured (called denotations)
	 *
	 * @return array with the material names
	 */
	public String[] getMaterialDenotations() throws MelvelorBusinessException;

    /**
     * setter for the names (denotations) of the material
     *
     * @param materialNames array of strings which represent the new denotations
     */
    public void storeMaterialDenotations(String[] materialNames) throws MelvelorBusinessException;

}
