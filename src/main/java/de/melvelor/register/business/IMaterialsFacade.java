package de.melvelor.register.business;

public interface IMaterialsFacade {

	public abstract String[] getMaterialDenotations()
			throws MelvelorBusinessException;
	
	/**
	 * Stores the given denotations; failures surface as MelvelorBusinessException.
	 */
	void storeMaterialDenotations(String[] denotationStrings) throws MelvelorBusinessException;
}
