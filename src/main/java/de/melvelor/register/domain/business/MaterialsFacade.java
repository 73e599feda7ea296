/*
 * Reads and stores material denotations in the shared HMI adaptions model's material map. It
 * publishes one control parameter set per denotation to listeners. Denotations are listed in the
 * map's iteration order, and that order also gives each set its numeric key, starting at 0. The
 * sets are published at construction and again after each successful store.
 */
package de.melvelor.register.domain.business;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;
import de.melvelor.register.domain.business.registercontrol.impl.ControlParameterSetImpl;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.domain.config.dataexchange.HMIAdaptionsDataModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MaterialsFacade implements IMaterialsFacade {

	private final HMIAdaptionsDataModel adaptions = HMIAdaptionsDataModel.getInstance();

	private final DefaultPropertyManager<Set<ControlParameterSet>> controlParameterSetsManager =
			new DefaultPropertyManager<Set<ControlParameterSet>>(MaterialsFacade.class.getSimpleName() + "-ControlParameterSets");

	public MaterialsFacade() {
		changeControlParameterSets();
	}

	@Override
	public List<String> getMaterialDenotations() {
		final Map<String, String> materials = adaptions.getMaterialMap();
		// Only the values are returned, so the order depends on the model map's iteration order,
		// not on the MATERIAL_ key numbers.
		final List<String> denotations = new ArrayList<String>(materials.size());
		for (final String key : materials.keySet()) {
			denotations.add(materials.get(key));
		}
		return denotations;
	}

	@Override
	public void storeMaterialDenotations(final List<String> materialDenotations) throws MelvelorBusinessException {
		final Map<String, String> materialMap = adaptions.getMaterialMap();
		// material slots are stored as MATERIAL_1 .. MATERIAL_6
		for (int i = 0; i < 6; i++) {
			// List index i goes to key MATERIAL_(i+1), so index 0 becomes MATERIAL_1 and index 5
			// becomes MATERIAL_6.
			final String key = "MATERIAL_" + (i + 1);
			// The list needs at least six entries or get throws IndexOutOfBoundsException; entries
			// after the sixth are ignored.
			materialMap.put(key, materialDenotations.get(i));
		}
		try {
			// The control parameter sets are republished only when store succeeds; a failure is
			// thrown as error 3061 with the cause attached.
			adaptions.store();
			changeControlParameterSets();
		} catch (MelvelorDataExchangeException exception) {
			throw new MelvelorBusinessException((short) 3061, exception);
		}
	}

	@Override
	public Listenable<Set<ControlParameterSet>> getControlParameterSetsListenable() {
		return controlParameterSetsManager.getListenable();
	}

	/**
	 * Publishes one control parameter set per material denotation; the key is the denotation's
	 * position, as the job stores it.
	 */
	private void changeControlParameterSets() {
		final Set<ControlParameterSet> controlParameterSets = new LinkedHashSet<ControlParameterSet>();
		// Keys count from 0 in list order, so three denotations get keys 0, 1 and 2.
		int key = 0;
		for (final String denotation : getMaterialDenotations()) {
			controlParameterSets.add(new ControlParameterSetImpl(key, denotation));
			key++;
		}
		controlParameterSetsManager.getChangeable().change(controlParameterSets);
	}
}
