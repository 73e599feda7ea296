/*
 * Keeps, for each print unit handed to init, a property holding the partial mark field that unit
 * currently uses, and lets callers subscribe to it. For each unit, init creates one property
 * manager, stores it in a map keyed by the unit, and wires a MarkfieldChangedListener to that
 * unit's measured-mark, sequential-reference and fixed-reference sources so the listener can write
 * into the property. dispose unhooks the listeners and empties both collections, so lookups work
 * only between init and dispose.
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
	 * One property manager per print unit; the same instance is the output of that unit's listener
	 * and is what getPartialMarkFieldListenable reads.
	 */
	private final Map<IPrintUnitFacade, DefaultPropertyManager<IPartialMarkFieldFacade>> markfieldPropertyMap;

	/**
	 * Held only so dispose can unhook each listener that init created.
	 */
	private final List<MarkfieldChangedListener> markfieldChangedListenerList;
	
	public MarkfieldAssignmentImpl(MeasuredMarksAssignment measuredMarksAssignment,ReferenceMarkAssignment referenceMarkAssignment) {
		this.measuredMarksAssignment = measuredMarksAssignment;
		this.referenceMarkAssignment = referenceMarkAssignment;
		markfieldPropertyMap = new HashMap<IPrintUnitFacade, DefaultPropertyManager<IPartialMarkFieldFacade>>();
		markfieldChangedListenerList = new ArrayList<MarkfieldChangedListener>();
	}
	
	public void init(Collection<IPrintUnitFacade> printUnitFacades) {
		if (logger.isDebugEnabled()) {
			logger.debug("init");
		}
		for (IPrintUnitFacade printUnitFacade : printUnitFacades) {

			// Every manager gets the same name, built from this class name, whatever the unit.
			final DefaultPropertyManager<IPartialMarkFieldFacade> markfieldProperty = new DefaultPropertyManager<IPartialMarkFieldFacade>(MarkfieldAssignmentImpl.class.getName()+"-markfieldProperty");
			markfieldPropertyMap.put(printUnitFacade,markfieldProperty);
			
			final MarkfieldChangedListener markfieldChangedListener = new MarkfieldChangedListener(printUnitFacade,markfieldProperty,
					measuredMarksAssignment.getMeasuredMarkListenable(printUnitFacade),
					referenceMarkAssignment.getSequentialReferenceMarksListenable(printUnitFacade),
					referenceMarkAssignment.getFixReferenceMarksListenable(printUnitFacade));
			// The listener registers itself on its three sources only here, after it is fully
			// built.
			markfieldChangedListener.init();
			markfieldChangedListenerList.add(markfieldChangedListener);
		}
	}

	public void dispose() {
		if (logger.isDebugEnabled()) {
			logger.debug(MarkfieldAssignmentImpl.class.getSimpleName()+" dispose");
		}
		for (MarkfieldChangedListener markfieldChangedListener : markfieldChangedListenerList) {
			markfieldChangedListener.dispose();
		}
		markfieldChangedListenerList.clear();
		markfieldPropertyMap.clear();
	}
	
	public Listenable<IPartialMarkFieldFacade> getPartialMarkFieldListenable(IPrintUnitFacade printUnitFacade) {
		// The map has entries only after init and before dispose; for any other unit or time get
		// returns null and this call throws a NullPointerException.
		return markfieldPropertyMap.get(printUnitFacade).getListenable();
	}
	

	
}
