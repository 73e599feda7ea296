package de.melvelor.register.domain.business;

import de.melvelor.register.domain.config.MelvelorBusinessException;

import java.util.List;

public interface IMaterialsFacade {

	List<String> getMaterialDenotations();

	/**
	 * Expects at least six entries, and only the first six are stored.
	 */
	void storeMaterialDenotations(List<String> materialDenotations) throws MelvelorBusinessException;

}
