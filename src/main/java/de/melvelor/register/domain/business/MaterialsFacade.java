package de.melvelor.register.domain.business;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.domain.config.dataexchange.HMIAdaptionsDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MaterialsFacade implements IMaterialsFacade {

	private final HMIAdaptionsDataModel adaptions = HMIAdaptionsDataModel.getInstance();

	public MaterialsFacade() {
		// empty
	}

	@Override
	public List<String> getMaterialDenotations() {
		// Denotations follow the map's key iteration order, which need not be MATERIAL_1 to
		// MATERIAL_6.
		final Map<String, String> materials = adaptions.getMaterialMap();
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
			final String key = "MATERIAL_" + (i + 1);
			// Fewer than six denotations throws IndexOutOfBoundsException after the earlier slots
			// were already put. Extra entries are ignored.
			materialMap.put(key, materialDenotations.get(i));
		}
		try {
			adaptions.store();
		} catch (MelvelorDataExchangeException exception) {
			// Store failure becomes business error 3061.
			throw new MelvelorBusinessException((short) 3061, exception);
		}
	}
}
