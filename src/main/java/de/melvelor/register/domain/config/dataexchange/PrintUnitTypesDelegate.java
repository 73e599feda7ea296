package de.melvelor.register.domain.config.dataexchange;

import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Delegate implementation for all configuration data which are saved locally within the {@link HMIAdaptionsDataModel}.
 */
public class PrintUnitTypesDelegate implements IPrintUnitTypesDelegate {

	/**
	 * The model reference is taken once here and reused by every later call.
	 */
	private final HMIAdaptionsDataModel adaptionsModel;

	public PrintUnitTypesDelegate() {
		adaptionsModel = HMIAdaptionsDataModel.getInstance();
	}

	/**
	 * Retrieves all available configuration items of the printunit types.
	 * 
	 * @return array of all available configuration items, or null if there are none
	 */
	@Override
	public PrintUnitTypeSetting[] getPrintUnitTypeSettings() {
		PrintUnitTypeSetting puTypeSettings[] = null;
		// The map is read again on each call, so the array reflects the model's map at call time.
		Map<String, PrintUnitTypeSetting> printUnitTypesMap = getPrintUnitTypesMap();
		int size = printUnitTypesMap.size();
		// An empty map yields null rather than an empty array, so callers must check for null.
		if (size > 0) {
			puTypeSettings = new PrintUnitTypeSetting[size];
			Set<String> keySet = printUnitTypesMap.keySet();
			int i = 0;
			// The index advances together with the iterator, so array order follows the key set's
			// iteration order.
			for (Iterator iter = keySet.iterator(); iter.hasNext(); i++) {
				String key = (String) iter.next();
				puTypeSettings[i] = printUnitTypesMap.get(key);
			}

		}
		return puTypeSettings;
	}

	/**
	 * Retrieves a Map containing all printunit type configurations of the HMI.
	 * 
	 * @return Map containing all printunit type confiurations
	 */
	@Override
	public Map<String, PrintUnitTypeSetting> getPrintUnitTypesMap() {
		return adaptionsModel.getPrintUnitTypesMap();
	}
}
