/*
 * Exposes length, width and cut length of a wedge mark by forwarding each call to the shared
 * MarkDetailsFacadeDelegate. A change made here therefore fires the same events and triggers the
 * same dependent corrections as a change through any other facade sharing that delegate.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

import java.util.ArrayList;
import java.util.Collection;

class MarkDetailsWedgeFacade extends MarkDetailsCommon implements IMarkDetailsWedge {
	
	/**
	 * One static list shared by every instance and handed to MarkDetailsCommon, with the
	 * orientations in the order 0, 1, 3, 2.
	 */
	private final static Collection<Integer> orientations = new ArrayList<Integer>();
	static {
		orientations.add(0);
		orientations.add(1);
		orientations.add(3);
		orientations.add(2);
	}

	/**
	 * Constructor
	 * @param markDetailsFacadeDelegate
	 */
	MarkDetailsWedgeFacade(MarkDetailsFacadeDelegate markDetailsFacadeDelegate) {
		super(markDetailsFacadeDelegate, 0, orientations);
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
	public IDoubleUnitValueObject getCutLengthMm() {
		return markDetailsFacadeDelegate.getCutLengthMm();
	}

	@Override
	public void setCutLengthMm(double cutLengthMm) {
		markDetailsFacadeDelegate.setCutLengthMm(cutLengthMm);
	}
	
	@Override
	public double getTotalLengthMm() {
		// Uses the plain length value, without the geometry allowances that the delegate's
		// getTotalLengthMm adds.
		return markDetailsFacadeDelegate.getLengthMm().getValue();
	}
	
	@Override
	public double getVirtualWidthMm() {
		return markDetailsFacadeDelegate.getVirtualWidthMm();
	}
}
