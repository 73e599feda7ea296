/*
 * Keeps one assign strategy per partial mark field and sends each incoming reference mark to the
 * strategy of the field that is currently measured. All strategies are built with the same
 * property manager, so they all write the one ReferenceMarks value that
 * getReferenceMarksListenable() exposes. setParameter must run before init, putReferenceMark and
 * removeMarkfield, because they use the measurement definition or the mark field container. When a
 * mark arrives from a field other than the current one, the old field's marks are cleared, that
 * field becomes current and its id is written back into the measurement definition.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.MultipleMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignstrategy.AbstractReferenceMarksAssignStrategy;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignstrategy.ReferenceMarksAssignStrategyBuilder;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.domainrefmarks.AbstractReferenceMarksDelegate;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

class ReferenceMarksHandler {
	private static final Logger logger = Logger.getLogger(ReferenceMarksHandler.class);
	private final ReferenceMarksAssignStrategyBuilder referenceMarksAssignStrategyBuider;
	private final IPrintUnitFacade printUnitFacade;
	private final AbstractReferenceMarksDelegate referenceMarksDelegate;
	private final DefaultPropertyManager<ReferenceMarks> referenceMarksPropertyManager;
	/**
	 * Holds one strategy per mark field. addMarkfield fills it, putReferenceMark fills it lazily,
	 * and removeMarkfield empties it. Adding the same field twice replaces its entry.
	 */
	private final Map<IPartialMarkFieldFacade, AbstractReferenceMarksAssignStrategy> referenceMarkAssignStrategiesMap;
	/**
	 * Aktuell vermessene Marke
	 * 
	 */
	private IPartialMarkFieldFacade currentMarkfield;
	
	/**
	 * Stays null until setParameter is called. putReferenceMark writes the measured field id into
	 * it.
	 */
	private DomainPrintUnitMeasurementDefinition domainMeasurementDefinition;
	private IJobMarkFieldContainerFacade jobMarkfieldContainerFacade;

	protected ReferenceMarksHandler(IPrintUnitFacade printUnitFacade, ReferenceMarksAssignStrategyBuilder referenceMarksAssignStrategyBuider,
						  					AbstractReferenceMarksDelegate referenceMarksDelegate) {
		this.printUnitFacade = printUnitFacade;
		this.referenceMarksAssignStrategyBuider = referenceMarksAssignStrategyBuider;
		this.referenceMarksDelegate = referenceMarksDelegate;

		referenceMarksPropertyManager = new DefaultPropertyManager<ReferenceMarks>(ReferenceMarks.class.getSimpleName());
		// The shared property starts as UNDEFINED for the delegate's reference type.
		// checkReferenceMarks reads this value and calls getReferenceMarks() on it without a null
		// check.
		referenceMarksPropertyManager.getChangeable().change(new ReferenceMarks(referenceMarksDelegate.getReferenceType(), MultipleMarks.UNDEFINED));
		referenceMarkAssignStrategiesMap = new HashMap<IPartialMarkFieldFacade, AbstractReferenceMarksAssignStrategy>();
	}

	void setParameter(DomainPrintUnitMeasurementDefinition newDomainMeasurementDefinition, IJobMarkFieldContainerFacade newJobMarkfieldContainerFacade) {
		jobMarkfieldContainerFacade = newJobMarkfieldContainerFacade;
		domainMeasurementDefinition = newDomainMeasurementDefinition;
	}

	void addMarkfield(IPartialMarkFieldFacade markfieldFacade) {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " start adding markfield " + markfieldFacade);
		}

		// Each strategy gets the shared property manager and this field's facade. Its own
		// per-field property is reachable through
		// getReferenceMarksListenable(IPartialMarkFieldFacade).
		AbstractReferenceMarksAssignStrategy referenceMarkAssignStrategy = referenceMarksAssignStrategyBuider.buildMarkAssignStrategy(
				printUnitFacade, referenceMarksPropertyManager, markfieldFacade, referenceMarksDelegate);
		referenceMarkAssignStrategiesMap.put(markfieldFacade, referenceMarkAssignStrategy);
		// The strategy is put into the map before initialize runs.
		referenceMarkAssignStrategy.initialize();

		if (logger.isDebugEnabled()) {
			logger.debug(this + " end adding markfield " + markfieldFacade);
		}
    }

    
	void init() {
        if (logger.isDebugEnabled()) {
            logger.debug(this + " init");
        }
		// Sets the current field from the id stored in the measurement definition.
		currentMarkfield = jobMarkfieldContainerFacade.getMarkenfeldFacadeById(domainMeasurementDefinition.getMeasuredPartialMarkFieldId());
	}

	void removeMarkfield(IPartialMarkFieldFacade markfieldFacade) {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " start removing markfield " + markfieldFacade);
		}

		// The field must have been added earlier. Otherwise the lookup returns null and the calls
		// below throw a NullPointerException.
		AbstractReferenceMarksAssignStrategy referenceMarkAssignStrategy = referenceMarkAssignStrategiesMap.get(markfieldFacade);

		// Only the current field's marks are cleared before disposal. The strategies of other
		// fields are disposed without clearing. The entry is removed afterwards, so
		// checkReferenceMarks can then detect the missing strategy.
		if (markfieldFacade.equals(currentMarkfield)) {
			referenceMarkAssignStrategy.removeReferenceMarks();
			currentMarkfield = null;
		}
		referenceMarkAssignStrategy.dispose();

		referenceMarkAssignStrategiesMap.remove(markfieldFacade);

		if (logger.isDebugEnabled()) {
			logger.debug(this + " end removing markfield " + markfieldFacade + ", " + currentMarkfield + ", " + referenceMarkAssignStrategiesMap.size());
		}
	}

	Listenable<ReferenceMarks> getReferenceMarksListenable() {
		return referenceMarksPropertyManager.getListenable();
	}

	/**
	 * Returns null when no strategy is registered for the field.
	 */
	Listenable<ReferenceMarks> getReferenceMarksListenable(IPartialMarkFieldFacade markfieldFacade) {
		AbstractReferenceMarksAssignStrategy referenceMarkAssignStrategy = referenceMarkAssignStrategiesMap.get(markfieldFacade);
		if (referenceMarkAssignStrategy != null) {
			return referenceMarkAssignStrategy.getMarkfieldReferenceMarksPropertyManager().getListenable();
		}
		return null;
	}

	void putReferenceMark(IMark mark) {
		if (logger.isDebugEnabled()) {
			logger.debug(this + " start putting referenceMark " + mark + ", " + currentMarkfield);
		}

		if (mark == null) {
			throw new IllegalArgumentException(this + " null for mark not allowed.");
		}
		// Example: field A is current and a mark from field B arrives. A's strategy clears its
		// marks, then B is looked up by id and becomes current, and the definition stores B's id.
		// No strategy is built for B here.
		if (currentMarkfield != null) {
			if (!currentMarkfield.equals(mark.getMarkFieldFacade())) {
				AbstractReferenceMarksAssignStrategy referenceMarkAssignStrategy = referenceMarkAssignStrategiesMap.get(currentMarkfield);

				if (referenceMarkAssignStrategy != null) {
					referenceMarkAssignStrategy.removeReferenceMarks();
				}

				currentMarkfield = jobMarkfieldContainerFacade.getMarkenfeldFacadeById(mark.getMarkFieldId());
				domainMeasurementDefinition.setMeasuredPartialMarkFieldId(mark.getMarkFieldId());
			}
		} else {
			// With no current field, the mark's own field becomes current. A strategy for it is
			// built and initialized if none exists yet.
			currentMarkfield = mark.getMarkFieldFacade();

			domainMeasurementDefinition.setMeasuredPartialMarkFieldId(mark.getMarkFieldId());

			AbstractReferenceMarksAssignStrategy referenceMarkAssignStrategy = referenceMarkAssignStrategiesMap.get(currentMarkfield);

			if (referenceMarkAssignStrategy == null) {
				referenceMarkAssignStrategy = referenceMarksAssignStrategyBuider.buildMarkAssignStrategy(
						printUnitFacade, referenceMarksPropertyManager, currentMarkfield, referenceMarksDelegate);
				referenceMarkAssignStrategiesMap.put(currentMarkfield, referenceMarkAssignStrategy);
				logger.debug(this + " start -> " + currentMarkfield);
				referenceMarkAssignStrategy.initialize();
			}
		}
		// Looked up again because either branch may have changed currentMarkfield. If no strategy
		// exists, for example for B in the case above, the mark is only logged at info level and
		// is not stored.
		AbstractReferenceMarksAssignStrategy referenceMarkAssignStrategy = referenceMarkAssignStrategiesMap.get(currentMarkfield);
		if (referenceMarkAssignStrategy != null) {
			referenceMarkAssignStrategy.putReferenceMark(mark);
		} else {
			if (logger.isInfoEnabled()) {
				logger.info(this + " missing strategy for putReferenceMark " + mark);
			}
		}
	}

	/**
	 * Resets the shared property to UNDEFINED when its marks belong to a field that no longer has
	 * a strategy, for example after removeMarkfield.
	 */
	private void checkReferenceMarks() {
		ReferenceMarks oldReferenceMarks = referenceMarksPropertyManager.getListenable().readAdmitNullValue();
		if (!oldReferenceMarks.getReferenceMarks().isEmpty()) {
			// Only the field of the first mark is checked.
			if (referenceMarkAssignStrategiesMap.get(oldReferenceMarks.getReferenceMarks().get(0).getMarkFieldFacade()) == null) {
				ReferenceMarks referenceMarks = new ReferenceMarks(referenceMarksDelegate.getReferenceType(), MultipleMarks.UNDEFINED);
				referenceMarksPropertyManager.getChangeable().change(referenceMarks);
			}
		}
	}

	boolean removeReferenceMark(IMark mark) {
		if (logger.isDebugEnabled()) {
            logger.debug(this + " start removing referenceMark " + mark);
        }

		// Only the current field's strategy is asked. When currentMarkfield is null,
		// HashMap.get(null) returns null, so the method returns false and runs the check instead.
		AbstractReferenceMarksAssignStrategy referenceMarkAssignStrategy = referenceMarkAssignStrategiesMap.get(currentMarkfield);
		boolean removed;
		if (referenceMarkAssignStrategy != null) {
			removed = referenceMarkAssignStrategy.removeReferenceMark(mark);
		} else {
			if (logger.isInfoEnabled()) {
				logger.info(this + " missing strategy for referenceMark " + mark + " and " + currentMarkfield);
			}
			removed = false;
			checkReferenceMarks();
		}
		return removed;
	}

	void removeReferenceMarks() {
		// Clears the marks in every registered strategy, then runs the check, so a value left by a
		// removed field is also reset.
		for (AbstractReferenceMarksAssignStrategy referenceMarkAssignStrategy : referenceMarkAssignStrategiesMap.values()) {
			referenceMarkAssignStrategy.removeReferenceMarks();
		}
		checkReferenceMarks();
	}

	@Override
	public String toString() {
		// Names the handler by print unit index and reference type. Every log line in this class
		// starts with this text.
		return ReferenceMarksHandler.class.getSimpleName() + "[" + printUnitFacade.getIndex() + "-" + referenceMarksDelegate.getReferenceType() + "]";
	}
}
