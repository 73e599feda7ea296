/*
 * Passes only the N lowest positions of the unfiltered collection, ordered by their compareTo, and
 * publishes them as the filtered collection.
 */
package de.melvelor.register.modelimplementation.machine.fixcolourposition;

import de.melvelor.loosecoupling.collectionfilter.AbstractCollectionFilter;
import de.melvelor.register.model.elements.machine.FixColourPosition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class FirstNFixColourPositionsFilter extends AbstractCollectionFilter<FixColourPosition> {

	/**
	 * Defaults to 0, so nothing passes until a number is set; a negative value also passes
	 * nothing.
	 */
	private int numberOfFirstFixColourPositionsToPass;
	/**
	 * Kept so that a new N can refilter without waiting for the next collection.
	 */
	private Collection<FixColourPosition> unfilteredFixColourPositions;
	
	protected void unfilteredCollectionChanged(Collection<FixColourPosition> unfilteredFixColourPositions) {
		this.unfilteredFixColourPositions = unfilteredFixColourPositions;
		// Sorting works on a copy, so the caller's collection is left unchanged. Example:
		// positions 3, 1, 2 with N = 2 give 1, 2.
		List<FixColourPosition> filteredFixColourPositions = new ArrayList<>(unfilteredFixColourPositions);
		Collections.sort(filteredFixColourPositions);
		int numberOfFixColourPositionsPassed = 0;
		for(Iterator<FixColourPosition> iterator = filteredFixColourPositions.iterator(); iterator.hasNext();) {
			iterator.next();
			if(numberOfFixColourPositionsPassed < numberOfFirstFixColourPositionsToPass) {
				numberOfFixColourPositionsPassed++;
			} else {
				iterator.remove();
			}
		}
		filteredCollectionChangeable.change(filteredFixColourPositions);
	}

	void setNumberOfFirstFixColourPositionsToPass(int numberOfFirstFixColourPositionsToPass) {
		this.numberOfFirstFixColourPositionsToPass = numberOfFirstFixColourPositionsToPass;
		// A new N filters the last positions again, as a property change does in the other filters.
		if(unfilteredFixColourPositions != null) {
			unfilteredCollectionChanged(unfilteredFixColourPositions);
		}
	}

}
