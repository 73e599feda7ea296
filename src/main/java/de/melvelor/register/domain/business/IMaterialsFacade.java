package de.melvelor.register.domain.business;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;
import de.melvelor.register.domain.config.MelvelorBusinessException;

import java.util.List;
import java.util.Set;

public interface IMaterialsFacade {

	List<String> getMaterialDenotations();

	/**
	 * Expects at least six entries, and only the first six are stored.
	 */
	void storeMaterialDenotations(List<String> materialDenotations) throws MelvelorBusinessException;

	/**
	 * One control parameter set per material denotation, keyed by its position; changes when the
	 * denotations are stored.
	 */
	Listenable<Set<ControlParameterSet>> getControlParameterSetsListenable();

}
