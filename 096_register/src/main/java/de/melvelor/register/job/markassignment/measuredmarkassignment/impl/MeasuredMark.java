/*
 * Tracks which mark serves as the measuring mark of one print unit, both as a single overall
 * property and as one property per registered markfield. Markfields must be registered with
 * addMarkfield before init or setMeasuringMark touch them, since both look up the per-markfield
 * property in the map. init restores the selection from the measurement definition, while
 * setMeasuringMark writes a new selection back into that definition and updates both kinds of
 * property. Listeners observe changes through the listenables handed out by the getters.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds the measured mark of one print unit, overall and per markfield.
 */
class MeasuredMark {
	
	private final static Logger logger = Logger.getLogger(MeasuredMark.class);

	/**
	 * Built once from the print unit index and returned by toString, so log lines name the print
	 * unit.
	 */
	private final String stringRepresentation;
	private IJobMarkFieldContainerFacade jobMarkfieldContainerFacade;
	private DomainPrintUnitMeasurementDefinition domainMeasurementDefinition;
	private final DefaultPropertyManager<IMark> measuredMarkProperty;
	private final Map<IPartialMarkFieldFacade, DefaultPropertyManager<IMark>> measuredMarkPropertyMap;
	
	MeasuredMark(final IPrintUnitFacade printUnit) {

		stringRepresentation = MeasuredMark.class.getSimpleName() + "[" + printUnit.getIndex() + "]";
		
		measuredMarkProperty = new DefaultPropertyManager<IMark>(MeasuredMark.class.getName() + "-measuredMarkProperty[" + printUnit.getIndex() + "]");
		
		measuredMarkPropertyMap = new HashMap<IPartialMarkFieldFacade, DefaultPropertyManager<IMark>>();
	}
	
	void addMarkfield(final IPartialMarkFieldFacade markfieldFacade) {
		
		final DefaultPropertyManager<IMark> measuredMarkMarkfieldProperty = new DefaultPropertyManager<IMark>(MeasuredMark.class.getName() + "-measuredMarkMarkfieldProperty");
		// A newly added markfield starts out explicitly holding no measuring mark.
		measuredMarkMarkfieldProperty.getChangeable().change(null);
		
		measuredMarkPropertyMap.put(markfieldFacade, measuredMarkMarkfieldProperty);
	}
	
	void removeMarkfield(final IPartialMarkFieldFacade markfieldFacade) {
		measuredMarkPropertyMap.remove(markfieldFacade);
	}
	
	void init(final DomainPrintUnitMeasurementDefinition newDomainMeasurementDefinition, 
			final IJobMarkFieldContainerFacade newJobMarkfieldContainerFacade) {
		
		jobMarkfieldContainerFacade = newJobMarkfieldContainerFacade;
		domainMeasurementDefinition = newDomainMeasurementDefinition;
		
		logger.debug("init");
		
		// The definition's stored markfield id selects the markfield, and the lookup may return
		// null.
		final IPartialMarkFieldFacade markfield = jobMarkfieldContainerFacade.getMarkenfeldFacadeById(domainMeasurementDefinition.getMeasuredPartialMarkFieldId());
		if (markfield != null) {
			// The stored index is zero-based while mark ids are one-based, so index 2 selects mark
			// id 3.
			final IMark mark = markfield.getMarkById(domainMeasurementDefinition.getMeasuringMarkIndex() + 1);
			measuredMarkProperty.getChangeable().change(mark);
			// The markfield must already have been registered with addMarkfield.
			measuredMarkPropertyMap.get(markfield).getChangeable().change(mark); 
		}
	}

	void setMeasuringMark(final IMark mark) {

		// Read the current mark before anything changes, so its markfield can be cleared.
		final IMark measuredMark = measuredMarkProperty.getListenable().readAdmitNullValue();
		
		// delete old data
		if (measuredMark != null) {
			domainMeasurementDefinition.deleteMeasuringMarkIndex();
			// Clearing happens before assigning. When the old and new marks share a markfield, the
			// new mark is therefore the value left standing.
			measuredMarkPropertyMap.get(measuredMark.getMarkFieldFacade()).getChangeable().change(null); 
		}
		
		// assign new
		if (mark != null) {
			domainMeasurementDefinition.setMeasuredPartialMarkFieldId(mark.getMarkFieldId());
			// Converts back to the zero-based index, so mark id 3 is stored as 2.
			domainMeasurementDefinition.setMeasuringMarkIndex(mark.getMarkId() - 1);
			measuredMarkPropertyMap.get(mark.getMarkFieldFacade()).getChangeable().change(mark);
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug(this + " removed old " + measuredMark + " assigned new " + mark);
		}

		// The overall property changes last, after the definition and the per-markfield properties
		// already hold the new state.
		measuredMarkProperty.getChangeable().change(mark);
	}
	
	Listenable<IMark> getMeasuredMarkListenable() {
		return measuredMarkProperty.getListenable();
	}
	
	public Listenable<IMark> getMeasuredMarkListenable(final IPartialMarkFieldFacade markfieldFacade) {
		final DefaultPropertyManager<IMark> measuredMarkMarkfieldProperty = measuredMarkPropertyMap.get(markfieldFacade);
		// An unregistered markfield gets the listenable of a fresh property that no method here
		// ever updates.
		return measuredMarkMarkfieldProperty == null ? new DefaultPropertyManager<IMark>("AvoidNPE").getListenable() : measuredMarkMarkfieldProperty.getListenable();
	}
	
	@Override
	public String toString() {
		return stringRepresentation;
	}
}
