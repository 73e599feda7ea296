/*
 * Chooses, for one print unit, which partial mark field is current and writes that choice into a
 * shared property. Three listeners follow the measured marks, the sequential reference marks and
 * the fixed reference marks. Each caches the mark field of the first mark in its list and calls
 * setMarkfieldFacade when that cache changes or its list is empty. setMarkfieldFacade then picks
 * by priority. init must run before any events arrive, and dispose removes the listeners and
 * clears the caches.
 */
package de.melvelor.register.job.markfieldassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;

import org.apache.log4j.Logger;

class MarkfieldChangedListener {

	private final static Logger logger = Logger.getLogger(MarkfieldChangedListener.class);
	
	private final IPrintUnitFacade printUnitFacade;
	
	/**
	 * Output property, created by MarkfieldAssignmentImpl; this class writes it only through
	 * getChangeable.
	 */
	private final DefaultPropertyManager<IPartialMarkFieldFacade> markfieldChangedProperty;
	
	private final Listenable<MeasuringMarks> measuredMarkListenable;

	private final Listenable<ReferenceMarks> sequentialReferenceMarksListenable;

	private final Listenable<ReferenceMarks> fixReferenceMarksListenable;
	
	/**
	 * Last mark field seen from each source, null before any event or after an empty list;
	 * setMarkfieldFacade reads all three.
	 */
	private IPartialMarkFieldFacade measuredMarkMarkfieldFacade;
	private IPartialMarkFieldFacade sequentialReferenceMarkMarkfieldFacade;
	private IPartialMarkFieldFacade fixReferenceMarkMarkfieldFacade;
	
	public MarkfieldChangedListener(IPrintUnitFacade printUnitFacade, 
			DefaultPropertyManager<IPartialMarkFieldFacade> markfieldChangedProperty,
			Listenable<MeasuringMarks> measuredMarkListenable, 
			Listenable<ReferenceMarks> sequentialReferenceMarksListenable, 
			Listenable<ReferenceMarks> fixReferenceMarksListenable) {
		this.printUnitFacade = printUnitFacade;
		this.markfieldChangedProperty = markfieldChangedProperty;
		this.measuredMarkListenable = measuredMarkListenable;
		this.sequentialReferenceMarksListenable = sequentialReferenceMarksListenable;
		this.fixReferenceMarksListenable = fixReferenceMarksListenable;
	}

	void init() {
		if (logger.isDebugEnabled()) {
			logger.debug(this+" init");
		}
		// Field initializers run before the constructor body, so the three listener fields are
		// already non-null here.
		measuredMarkListenable.addListener(measuredMarkListener);
		sequentialReferenceMarksListenable.addListener(sequentialReferenceMarkListener);
		fixReferenceMarksListenable.addListener(fixReferenceMarkListener);
	}

	void dispose() {
		if (logger.isDebugEnabled()) {
			logger.debug(this+" dispose");
		}
		measuredMarkListenable.removeListener(measuredMarkListener);
		sequentialReferenceMarksListenable.removeListener(sequentialReferenceMarkListener);
		fixReferenceMarksListenable.removeListener(fixReferenceMarkListener);
		
		// Clearing the caches after unhooking means a later init starts with no source selected.
		measuredMarkMarkfieldFacade = null;
		sequentialReferenceMarkMarkfieldFacade = null;
		fixReferenceMarkMarkfieldFacade = null;
		markfieldChangedProperty.getChangeable().initialize();
	}
	
	private Listenable.Listener<MeasuringMarks> measuredMarkListener = new Listenable.Listener<MeasuringMarks>() {
		public void changed(MeasuringMarks measuringMarks) {
			IMark mark = null;
			// Only the first mark counts; an empty list leaves mark null.
			if (!measuringMarks.getMeasuringMarks().isEmpty()) {
				mark = measuringMarks.getMeasuringMarks().get(0);
			}
			if (logger.isDebugEnabled()) {
				logger.debug(MarkfieldChangedListener.this+" measured mark changed: "+mark);
			}
			// Calling equals with a null argument returns false, so the first non-empty list
			// always publishes, while a repeat of the same field publishes nothing. An empty list
			// publishes every time, even when the cache was already null.
			if ((mark != null) && !mark.getMarkFieldFacade().equals(measuredMarkMarkfieldFacade)) {
				measuredMarkMarkfieldFacade = mark.getMarkFieldFacade();
				setMarkfieldFacade();
			} else if (mark == null) {
				measuredMarkMarkfieldFacade = null;
				setMarkfieldFacade();
			}
		};
	};

	private Listenable.Listener<ReferenceMarks> sequentialReferenceMarkListener = new Listenable.Listener<ReferenceMarks>() {
		public void changed(ReferenceMarks referenceMarks) {
			if (logger.isDebugEnabled()) {
				logger.debug(MarkfieldChangedListener.this+" sequential reference marks changed: "+referenceMarks);
			}
			// Same rule as the measured listener: first mark only, null for an empty list.
			IMark mark = !referenceMarks.getReferenceMarks().isEmpty() ? referenceMarks.getReferenceMarks().get(0) : null;
			if ((mark != null) && !mark.getMarkFieldFacade().equals(sequentialReferenceMarkMarkfieldFacade)) {
				sequentialReferenceMarkMarkfieldFacade = mark.getMarkFieldFacade();
				setMarkfieldFacade();
			} else if (mark == null) {
				sequentialReferenceMarkMarkfieldFacade = null;
				setMarkfieldFacade();
			}
		};
	};

	private Listenable.Listener<ReferenceMarks> fixReferenceMarkListener = new Listenable.Listener<ReferenceMarks>() {
		public void changed(ReferenceMarks referenceMarks) {
			if (logger.isDebugEnabled()) {
				logger.debug(MarkfieldChangedListener.this+" fix reference marks changed: "+referenceMarks);
			}
			IMark mark = !referenceMarks.getReferenceMarks().isEmpty() ? referenceMarks.getReferenceMarks().get(0) : null;
			if ((mark != null) && !mark.getMarkFieldFacade().equals(fixReferenceMarkMarkfieldFacade)) {
				fixReferenceMarkMarkfieldFacade = mark.getMarkFieldFacade();
				setMarkfieldFacade();
			} else if (mark == null) {
				fixReferenceMarkMarkfieldFacade = null;
				setMarkfieldFacade();
			}
		};
	};

	/**
	 * Writes the highest-priority non-null cache: sequential first, then fixed, then measured,
	 * else null. Example: with sequential null, fixed A and measured B it writes A; when
	 * sequential becomes C it writes C; when the sequential list empties again it falls back to A.
	 * A change in a lower-priority source rewrites the same higher-priority value.
	 */
	private void setMarkfieldFacade() {
		if (sequentialReferenceMarkMarkfieldFacade != null) {
			if (logger.isDebugEnabled()) {
				logger.debug(MarkfieldChangedListener.this+" set sequential reference markfield facade: "+sequentialReferenceMarkMarkfieldFacade);
			}
			markfieldChangedProperty.getChangeable().change(sequentialReferenceMarkMarkfieldFacade);
		} else if (fixReferenceMarkMarkfieldFacade != null) {
			if (logger.isDebugEnabled()) {
				logger.debug(MarkfieldChangedListener.this+" set fix reference markfield facade: "+fixReferenceMarkMarkfieldFacade);
			}
			markfieldChangedProperty.getChangeable().change(fixReferenceMarkMarkfieldFacade);
		} else if (measuredMarkMarkfieldFacade != null) {
			if (logger.isDebugEnabled()) {
				logger.debug(MarkfieldChangedListener.this+" set measured markfield facade: "+measuredMarkMarkfieldFacade);
			}
			markfieldChangedProperty.getChangeable().change(measuredMarkMarkfieldFacade);
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug(MarkfieldChangedListener.this+" set markfield facade null");
			}
			markfieldChangedProperty.getChangeable().change(null);
		}
	}

	@Override
	public String toString() {
		// Used as the log prefix; the unit index tells the listeners of different units apart.
		return MarkfieldChangedListener.class.getSimpleName()+"["+printUnitFacade.getIndex()+"]";
	}
	
	
	 
}
