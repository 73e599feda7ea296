/*
 * Maps AssignedFormatSize to Boolean. SECOND is true, and every other value, null included, is
 * false. Converting back, true gives SECOND and false gives FIRST. A null Boolean fails with
 * NullPointerException on unboxing.
 */
package de.melvelor.register.modelimplementation.formatsize;

import de.melvelor.loosecoupling.value.ValueConverter;
import de.melvelor.register.model.elements.formatsize.AssignedFormatSize;

class AssignedFormatSizeToBooleanConverter implements
		ValueConverter<AssignedFormatSize, Boolean> {

	@Override
	public AssignedFormatSize convertToSourceValue(Boolean targetValue) {
		return ((targetValue.booleanValue()) ? AssignedFormatSize.SECOND: AssignedFormatSize.FIRST);
	}

	@Override
	public Boolean convertToTargetValue(AssignedFormatSize sourceValue) {
		return AssignedFormatSize.SECOND.equals(sourceValue);
	}

	public Class<Boolean> getTargetType() {
		return Boolean.class;
	}

}
