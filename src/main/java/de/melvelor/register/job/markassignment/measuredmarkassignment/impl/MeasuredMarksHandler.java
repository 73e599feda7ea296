/*
 * Tracks, for one print unit, which mark field is being measured and which of its marks are the
 * measuring marks. Each mark field gets an assign strategy from the builder. Every strategy
 * receives the same unit-wide measured-marks property manager, which getMeasuredMarkListenable
 * exposes. Only one field is current at a time: putting a mark from another field clears the old
 * field's strategy, switches currentMarkfield and writes the new field id into the measurement
 * definition. setParameter must run before addMarkfield and init, which use the definition and
 * container it stores.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.MultipleMarks;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.measuredmarkassignment.impl.assignstrategy.AbstractMarkAssignStrategy;
import de.melvelor.register.job.markassignment.measuredmarkassignment.impl.assignstrategy.MarkAssignStrategyBuilder;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

class MeasuredMarksHandler {

	private final static Logger logger = Logger.getLogger(MeasuredMarksHandler.class);
	
	/*
	 * Fields
	 */
	private final String stringRepresentation;

	private IJobMarkFieldContainerFacade jobMarkfieldContainerFacade;
	private DomainPrintUnitMeasurementDefinition domainMeasurementDefinition;
	
	/**
	 * Shared with every strategy built below. It starts at UNDEFINED and is reset to UNDEFINED
	 * when the current field is removed.
	 */
	private final DefaultPropertyManager<MeasuringMarks> measuredMarksPropertyManager;
	/**
	 * One strategy per added mark field, keyed by its facade; removeMarkfield expects the field to
	 * be present here.
	 */
	private final Map<IPartialMarkFieldFacade, AbstractMarkAssignStrategy> markAssignStrategyMap;
	
	private final IPrintUnitFacade printUnit;
	private final MarkAssignStrategyBuilder markAssignStrategyBuilder;

	/*
	 * Current MarkField, used to determine if a new markenfeld is used for
	 * measurement.
	 */
	private IPartialMarkFieldFacade currentMarkfield;

	/*
	 * Constructor
	 */
	MeasuredMarksHandler(
			IPrintUnitFacade printUnit, 
			MarkAssignStrategyBuilder markAssignStrategyBuilder) {
		
		super();
		
		this.stringRepresentation = MeasuredMarksHandler.class.getSimpleName() + "[" + printUnit.getIndex() + "]";
		this.measuredMarksPropertyManager = new DefaultPropertyManager<MeasuringMarks>(MeasuredMarksHandler.class.getName() + "-measuredMarkProperty[" + printUnit.getIndex() + "]");
		this.markAssignStrategyMap = new HashMap<IPartialMarkFieldFacade, AbstractMarkAssignStrategy>();
		
		this.printUnit = printUnit;
		this.markAssignStrategyBuilder = markAssignStrategyBuilder;
		
		measuredMarksPropertyManager.getChangeable().change(new MeasuringMarks(MultipleMarks.UNDEFINED));
	}

	void setParameter(
			DomainPrintUnitMeasurementDefinition newDomainMeasurementDefinition,
			IJobMarkFieldContainerFacade newJobMarkfieldContainerFacade) {

		this.jobMarkfieldContainerFacade = newJobMarkfieldContainerFacade;
		this.domainMeasurementDefinition = newDomainMeasurementDefinition;
	}

	void addMarkfield(final IPartialMarkFieldFacade markfieldFacade) {

		if(logger.isDebugEnabled())
			logger.debug(this + " adding " + markfieldFacade);

		// The strategy is built with the stored measurement definition, so setParameter must have
		// run first. Its initialize runs only after the strategy is in the map.
		AbstractMarkAssignStrategy markAssignStrategy = markAssignStrategyBuilder.buildMarkAssignStrategy(
				stringRepresentation, 
				measuredMarksPropertyManager, 
				markfieldFacade, 
				domainMeasurementDefinition);
		markAssignStrategyMap.put(markfieldFacade, markAssignStrategy);
		markAssignStrategy.initialize();
	}

	void removeMarkfield(final IPartialMarkFieldFacade markfieldFacade, boolean duringDispose) {

		AbstractMarkAssignStrategy markAssignStrategy = markAssignStrategyMap.get(markfieldFacade);
		
		// Only a removal of the current field outside dispose clears its measuring marks and
		// resets the unit to UNDEFINED. During dispose that state is left as it is and only the
		// strategy is disposed.
		if (!duringDispose && markfieldFacade.equals(currentMarkfield)) {
			// the removed markfield is the measured one: clear its measuring marks
			if (!duringDispose)
				markAssignStrategy.removeMarkfieldAndMeasuringMarks();
			
			currentMarkfield = null;
			measuredMarksPropertyManager.getChangeable().change(new MeasuringMarks(MultipleMarks.UNDEFINED));
		}
		
		// Throws if the field was never added, since no strategy is found for it.
		markAssignStrategy.dispose();
		
		markAssignStrategyMap.remove(markfieldFacade);
		
		if(logger.isDebugEnabled())
			logger.debug(this + " removed " + markfieldFacade);
	}

	void init() {
		if(logger.isDebugEnabled())
			logger.debug(this + " initializing");
		
		// check if state has previously been set
		currentMarkfield = jobMarkfieldContainerFacade.getMarkenfeldFacadeById(domainMeasurementDefinition.getMeasuredPartialMarkFieldId());
		
		// If no markenfeldFacade is set previously, choose an arbitrary markenfeldFacade and
		// initialize its mark assign strategy.
		if (currentMarkfield == null && !markAssignStrategyMap.isEmpty()) {
			// HashMap key order is unspecified, so which field gets picked can differ between
			// runs. The pick is written back to the definition, so later inits find it by id.
			currentMarkfield = markAssignStrategyMap.keySet().iterator().next();
			domainMeasurementDefinition.setMeasuredPartialMarkFieldId(currentMarkfield.getId());
			
			AbstractMarkAssignStrategy markAssignStrategy = markAssignStrategyMap.get(currentMarkfield);
			// The chosen strategy is initialized again here, after the field id has been written
			// to the definition; addMarkfield already ran initialize once.
			markAssignStrategy.initialize();
		}
	}

	void putMeasuringMark(IMark mark) {
		
		if(mark != null) {
			if(currentMarkfield != null) {
				// Example: with field A current and a mark from field B, A's strategy drops its
				// field and marks, B becomes current and is stored in the definition, and B's
				// strategy then takes the mark. A mark from A itself goes only to A's strategy.
				if(!currentMarkfield.equals(mark.getMarkFieldFacade())) {
					// change currentMarkAssignStrategy
					AbstractMarkAssignStrategy markAssignStrategy = markAssignStrategyMap.get(currentMarkfield);
					if(markAssignStrategy != null)
						markAssignStrategy.removeMarkfieldAndMeasuringMarks();
					// The new current field is looked up in the container by id, while the
					// strategy below is found through the mark's own facade.
					currentMarkfield = jobMarkfieldContainerFacade.getMarkenfeldFacadeById(mark.getMarkFieldId());
					domainMeasurementDefinition.setMeasuredPartialMarkFieldId(mark.getMarkFieldId());
				}
			}
			else {
				currentMarkfield = jobMarkfieldContainerFacade.getMarkenfeldFacadeById(mark.getMarkFieldId());
				domainMeasurementDefinition.setMeasuredPartialMarkFieldId(mark.getMarkFieldId());
			}
		}
			
		// A null mark, or a field without a strategy, changes nothing further. In the second case
		// currentMarkfield has already been switched.
		AbstractMarkAssignStrategy markAssignStrategy = mark != null ? markAssignStrategyMap.get(mark.getMarkFieldFacade()) : null;
		if(markAssignStrategy != null)
			markAssignStrategy.putMeasuringMark(mark);
	}

	void removeMeasuringMark(IMark mark) {
		// Removal never changes currentMarkfield. A null mark or a field without a strategy is
		// only logged as an error.
		AbstractMarkAssignStrategy markAssignStrategy = mark != null ? markAssignStrategyMap.get(mark.getMarkFieldFacade()) : null;
		if(markAssignStrategy != null)
			markAssignStrategy.removeMeasuringMark(mark);
		else
			logger.error(this + " " + printUnit + " missing markAssignStrategy");
	}

	Listenable<MeasuringMarks> getMeasuredMarkListenable() {
		return measuredMarksPropertyManager.getListenable();
	}
	
	private DefaultPropertyManager<MeasuringMarks> createDefaultPropertyManagerForMeasuringMarks() {
		DefaultPropertyManager<MeasuringMarks> measuringMarks = new DefaultPropertyManager<MeasuringMarks>("AvoidNPE");
		measuringMarks.getChangeable().change(new MeasuringMarks(MultipleMarks.UNDEFINED));
		return measuringMarks;
	}
	
	public Listenable<MeasuringMarks> getMeasuredMarksListenable(IPartialMarkFieldFacade markfieldFacade) {
		AbstractMarkAssignStrategy markAssignStrategy = markAssignStrategyMap.get(markfieldFacade);
		// An unknown field gets a fresh listenable holding UNDEFINED that nothing updates.
		return (markAssignStrategy == null ? createDefaultPropertyManagerForMeasuringMarks().getListenable() : markAssignStrategy.getMarkfieldMeasuredMarksPropertyManager().getListenable());
	}

	/*
	 * toString()
	 */
	@Override
	public String toString() {
		return stringRepresentation;
	}
}
