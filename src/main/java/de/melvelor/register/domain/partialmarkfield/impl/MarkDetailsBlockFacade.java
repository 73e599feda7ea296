/*
 * Block-geometry mark details. The base class receives geometry code 1 and an empty orientation
 * collection. Length and width are read and written through the shared delegate. The orientation
 * methods are overridden: the setter throws IllegalAccessError, and the getter returns
 * Integer.MIN_VALUE instead of consulting the delegate.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetailsBlock;

import java.util.ArrayList;

class MarkDetailsBlockFacade extends MarkDetailsCommon implements IMarkDetailsBlock {

	MarkDetailsBlockFacade(MarkDetailsFacadeDelegate markDetailsFacadeDelegate
			) {
		// Code 1 matches the value MarkDetailsDelegate reports for a block. With no admissible
		// orientations, the base setOrientation would reject every value.
		super(markDetailsFacadeDelegate, 1, new ArrayList<Integer>());
	}

	@Override
	public IDoubleUnitValueObject getLengthMm() {
		return markDetailsFacadeDelegate.getLengthMm();
	}

	@Override
	public void setLengthMm(double lengthMm) {
		markDetailsFacadeDelegate.setLengthMm(lengthMm);
	}

	@Override
	public IDoubleUnitValueObject getWidthMm() {
		return markDetailsFacadeDelegate.getWidthMm();
	}

	@Override
	public void setWidthMm(double widthMm) {
		markDetailsFacadeDelegate.setWidthMm(widthMm);
	}

	@Override
	public double getTotalLengthMm() {
		// A block's total length is just its length value.
		return markDetailsFacadeDelegate.getLengthMm().getValue();
	}

	@Override
	public void setOrientation(int orientation) {
		throw new IllegalAccessError("Method 'public void setOrientation(int orientation)' not supported.");
	}

	@Override
	public int getOrientation() {
		return Integer.MIN_VALUE;
	}
}
