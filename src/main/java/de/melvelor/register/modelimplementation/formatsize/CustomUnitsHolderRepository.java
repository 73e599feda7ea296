/*
 * Creates one CustomUnitsHolder per supported instance key and looks holders up by key; a key
 * listed twice still yields one holder, since the later put replaces the earlier. It hands out
 * each holder's conversion-factor listener, and without that listener a holder never gets a range
 * or a metric size.
 */
package de.melvelor.register.modelimplementation.formatsize;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.model.elements.formatsize.ConversionFactor;
import de.melvelor.register.model.elements.formatsize.CustomUnitInstanceKey;
import de.melvelor.register.model.elements.formatsize.CustomUnitsDependencies;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class CustomUnitsHolderRepository implements CustomUnitsDependencies {

	private final Map<CustomUnitInstanceKey, CustomUnitsHolder> mapInstanceKeyToHolder = new HashMap<CustomUnitInstanceKey, CustomUnitsHolder>();
	
	CustomUnitsHolderRepository(Collection<CustomUnitInstanceKey> supportedKeys) {
		for (CustomUnitInstanceKey key : supportedKeys) {
			mapInstanceKeyToHolder.put(key, new CustomUnitsHolder(key));
		}
	}
	
	/**
	 * Returns null for a key that has no holder.
	 */
	public Listenable.Listener<ConversionFactor> getConversionFactorListenerForCustomUnitInstance(CustomUnitInstanceKey instanceKey) {
		if (mapInstanceKeyToHolder.containsKey(instanceKey)) {
			return mapInstanceKeyToHolder.get(instanceKey).getConversionFactorListener();
		}
		return null;
	}
	
	Collection<CustomUnitInstanceKey> getCustomUnitInstanceKeys() {
		return mapInstanceKeyToHolder.keySet();
	}
	
	CustomUnitsHolder getCustomUnitsHolderForInstanceKey(CustomUnitInstanceKey key) {
		return mapInstanceKeyToHolder.get(key);
	}
}
