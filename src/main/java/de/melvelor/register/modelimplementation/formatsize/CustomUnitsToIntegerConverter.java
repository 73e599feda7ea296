/*
 * Converts between custom-unit values and their int size in both directions: 250 becomes
 * CustomUnits(250) and back 250. A null on either side fails with NullPointerException.
 */
package de.melvelor.register.modelimplementation.formatsize;

import de.melvelor.loosecoupling.value.ValueConverter;
import de.melvelor.register.model.elements.formatsize.FormatSizeCustomUnits;

class CustomUnitsToIntegerConverter implements
		ValueConverter<FormatSizeCustomUnits, Integer> {

	@Override
	public FormatSizeCustomUnits convertToSourceValue(Integer formatSizeAsInteger) {
		return new CustomUnits(formatSizeAsInteger);
	}

	@Override
	public Integer convertToTargetValue(FormatSizeCustomUnits formatSizeCustomUnits) {
		return formatSizeCustomUnits.getSize();
	}

	public Class<Integer> getTargetType() {
		return Integer.class;
	}

}
