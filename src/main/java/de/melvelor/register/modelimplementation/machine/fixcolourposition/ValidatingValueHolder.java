/*
 * Holds the selected fix colour position and keeps it inside the current selectable domain. The
 * domain arrives through the selectable-domain listener and is stored sorted, so its first element
 * is the lowest position. Both a selection and a domain change pass through the same validation,
 * which replaces a position missing from the domain with that lowest one.
 */
package de.melvelor.register.modelimplementation.machine.fixcolourposition;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.model.elements.machine.FixColourPosition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ValidatingValueHolder implements ValueProvider<FixColourPosition>, SelectionFacility<FixColourPosition> {
	
	private final DefaultPropertyManager<FixColourPosition> valueManager = new DefaultPropertyManager<>(ValidatingValueHolder.class.getSimpleName());
	
	private final Listenable.Listener<Collection<FixColourPosition>> selectableDomainListener = new Listenable.Listener<Collection<FixColourPosition>>() {
		@Override
		public void changed(Collection<FixColourPosition> unsortedSelectableDomain) {
			// Stored before validation, because validation reads the sorted domain field.
			sortedSelectableDomain = createSortedFromUnsortedSelectableDomain(unsortedSelectableDomain);
			FixColourPosition currentPosition = getValueListenable().readAdmitNullValue();
			FixColourPosition validPosition = getValidPositionIfInvalid(currentPosition);
			// Null only when the domain is empty and nothing is selected yet; then nothing is
			// published.
			if(validPosition == null) {
				return;
			}
			// Skips republishing when the current position is still valid.
			if(! validPosition.equals(currentPosition)) {
				setFixColourPosition(validPosition);
			}
			
		}
	};
	
	/**
	 * Starts as an empty list so validation works before the first domain notification; until
	 * then, any position is kept unchanged.
	 */
	private Collection<FixColourPosition> sortedSelectableDomain = createSortedFromUnsortedSelectableDomain(null);

	@Override
	public FixColourPosition getValue() {
		return getValueListenable().readAdmitNullValue();
	}

	public Listenable<FixColourPosition> getValueListenable() {
		return valueManager.getListenable();
	}

	@Override
	public void select(FixColourPosition selectionCandidate) {
		// Example: with domain 1, 3, selecting 2 publishes 1; with an empty domain, the candidate,
		// even null, is published as is.
		FixColourPosition validSelectionCandidate = getValidPositionIfInvalid(selectionCandidate);
		setFixColourPosition(validSelectionCandidate);
	}
	
	public Listenable.Listener<Collection<FixColourPosition>> getSelectableDomainListener() {
		return selectableDomainListener;
	}

	private void setFixColourPosition(FixColourPosition fixColourPosition) {
		valueManager.getChangeable().change(fixColourPosition);
	}
	
	// Falls back to the first (lowest) selectable position; with an empty domain the position is kept.
	private FixColourPosition getValidPositionIfInvalid(FixColourPosition aFixColourPosition) {
		if(sortedSelectableDomain.contains(aFixColourPosition)) {
			return aFixColourPosition;
		}
		for(Iterator<FixColourPosition> iterator = sortedSelectableDomain.iterator(); iterator.hasNext();) {
			return iterator.next();
		}
		return aFixColourPosition;
	}

	private Collection<FixColourPosition> createSortedFromUnsortedSelectableDomain(Collection<FixColourPosition> unsortedSelectableDomain) {
		if(unsortedSelectableDomain == null) {
			return Collections.emptyList();
		}
		List<FixColourPosition> aSortedSelectableDomain = new ArrayList<>(unsortedSelectableDomain);
		// Sorts by FixColourPosition's compareTo, lowest position first.
		Collections.sort(aSortedSelectableDomain);
		return aSortedSelectableDomain;
	}

	
	
}
