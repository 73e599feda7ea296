/*
 * Gives each print unit its own property holding the current partial markfield and hands out
 * listenable views of it. init must run first. For every print unit it creates that property and a
 * MarkfieldChangedListener wired to the unit's measured-mark, sequential and fix reference-mark
 * listenables. dispose tears down all listeners and forgets the properties, after which lookups
 * find nothing.
 */
package de.melvelor.register.job.markfieldassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markfieldassignment.api.MarkfieldAssignment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MarkfieldAssignmentImpl implements MarkfieldAssignment {

	private final static Logger logger = Logger.getLogger(MarkfieldAssignmentImpl.class);

	private final MeasuredMarksAssignment measuredMarksAssignment;
	private final ReferenceMarkAssignment referenceMarkAssignment;
	/**
	 * Filled only by init and emptied only by dispose.
	 */
	private final Map<IPrintUnitFacade, DefaultPropertyManager<IPartialMarkFieldFacade>> markfieldPropertyMap;
	/**
	 * Kept so that dispose can reach every listener created in init.
	 */
	private final List<MarkfieldChangedListener> markfieldChangedListenerList;

	public MarkfieldAssignmentImpl(final MeasuredMarksAssignment measuredMarksAssignment,
			final ReferenceMarkAssignment referenceMarkAssignment) {
		this.measuredMarksAssignment = measuredMarksAssignment;
		this.referenceMarkAssignment = referenceMarkAssignment;
		this.markfieldPropertyMap = new HashMap<>();
		this.markfieldChangedListenerList = new ArrayList<>();
	}

	/**
	 * Calling this again without dispose replaces the map entries of repeated units, while the
	 * listener list also keeps the earlier listeners.
	 */
	public void init(final Collection<IPrintUnitFacade> printUnitFacades) {
		if (logger.isDebugEnabled()) {
			logger.debug(MarkfieldAssignmentImpl.class.getSimpleName() + " init");
		}
		for (final IPrintUnitFacade printUnitFacade : printUnitFacades) {
			// Every unit's property gets the same name, so units are told apart only by their key
			// in the map.
			final DefaultPropertyManager<IPartialMarkFieldFacade> markfieldProperty = new DefaultPropertyManager<IPartialMarkFieldFacade>(
					MarkfieldAssignmentImpl.class.getName() + "-markfieldProperty");
			markfieldPropertyMap.put(printUnitFacade, markfieldProperty);
			final MarkfieldChangedListener markfieldChangedListener = new MarkfieldChangedListener(
					printUnitFacade, markfieldProperty,
					measuredMarksAssignment.getMeasuredMarkListenable(printUnitFacade),
					referenceMarkAssignment.getSequentialReferenceMarksListenable(printUnitFacade),
					referenceMarkAssignment.getFixReferenceMarksListenable(printUnitFacade));
			// Each listener is initialised right after construction, before it is recorded for
			// later disposal.
			markfieldChangedListener.init();
			markfieldChangedListenerList.add(markfieldChangedListener);
		}
	}

	public void dispose() {
		if (logger.isDebugEnabled()) {
			logger.debug(MarkfieldAssignmentImpl.class.getSimpleName() + " dispose");
		}
		for (final MarkfieldChangedListener markfieldChangedListener : markfieldChangedListenerList) {
			markfieldChangedListener.dispose();
		}
		// Clearing both collections after disposing means a later init starts from an empty state.
		markfieldChangedListenerList.clear();
		markfieldPropertyMap.clear();
	}

	@Override
	public Listenable<IPartialMarkFieldFacade> getPartialMarkFieldListenable(
			final IPrintUnitFacade printUnitFacade) {
		// For a print unit not passed to init, or after dispose, get returns null and this call
		// throws a NullPointerException.
		return markfieldPropertyMap.get(printUnitFacade).getListenable();
	}

}
