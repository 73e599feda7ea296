package de.melvelor.register.cftool.datasource.settings.types;

import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.types.EnumerationData;
import de.melvelor.uibuilder.datamodel.types.RangeData;

public class DataFactory {
	/**
	 * Creates enumeration data bound to the parameter. indexOffset and maxIndex are both inclusive
	 * bounds, so an offset of 1 and a maximum of 4 give four entries.
	 */
	public static EnumerationData createEnumerationData(ID id,
			int indexOffset, int maxIndex, IParameter parameter) {
		return new EnumerationDataImpl(id, indexOffset, maxIndex, parameter);
	}

	/**
	 * Creates a new RangeData instance with the given ID
	 * 
	 * @param id
	 * @param minValue
	 * @param maxValue
	 * @param unitKey
	 * @param parameter
	 * @return
	 */
	public static RangeData createRangeData(final ID id, final int minValue,
			final int maxValue, final String unitKey, final IParameter parameter) {
		return new RangeDataImpl(id, minValue, maxValue, unitKey, parameter);
	}
}
