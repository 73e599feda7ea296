/*
 * Answers whether any sensor affected by a print unit can measure a partial mark field's type. It
 * chooses candidate print units relative to the fix-colour print unit and collects the sensor
 * variants at or first behind each candidate's machine position. It then checks each variant
 * against the field's type. init must supply the sensor repository before the first query.
 */
package de.melvelor.register.job.markassignment;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.machine.measuring.SensorVariantRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MarkAssignmentUtil {

	private final IPrintUnitContainerFacade printUnitContainerFacade;
	
	/**
	 * Stays null until init, and getSensorCandidates dereferences it for every participating print
	 * unit.
	 */
	private SensorRepository sensorDelegateRepository;
	
	public MarkAssignmentUtil( IPrintUnitContainerFacade printUnitContainerFacade) {
		this.printUnitContainerFacade = printUnitContainerFacade;
	}

	public void init(SensorRepository newSensorDelegateRepository) {
		this.sensorDelegateRepository = newSensorDelegateRepository;
	}

	/**
	 * Returns false when the candidate list is empty, as it is for a print unit that does not
	 * participate. Otherwise it stops at the first variant that accepts the field's type, so a
	 * variant listed twice does no harm.
	 */
	public boolean isAtLeastOneSensorMeasuringPartialMarkField(IPrintUnitFacade printUnitFacade, IPartialMarkFieldFacade partialMarkField) {
		List<SensorVariantRepository.SensorVariant> sensorDelegates = getSensorCandidates(printUnitFacade);
		
		boolean isMeasuringPartialMarkField = false;
		for (SensorVariantRepository.SensorVariant sensorDelegate : sensorDelegates) {
			if( sensorDelegate.canMeasureMarkFieldType(partialMarkField.getMarkFieldType()) ){
				isMeasuringPartialMarkField = true;
				break;
			}
		}
		return isMeasuringPartialMarkField;
	}

	/**
	 * Returns an empty list, never null, when the print unit's participation item is false.
	 */
	private List<SensorVariantRepository.SensorVariant> getSensorCandidates(IPrintUnitFacade printUnitFacade) {
		List<SensorVariantRepository.SensorVariant> sensorCandidates = new ArrayList<SensorVariantRepository.SensorVariant>();
		
		if( printUnitFacade.getPrintUnitEntity().getParticipationItem().getValue() ){
			// Auf welche Sensoren seitlich/vorne wirkt sich der Druck der Druckeinheit aus?
			Collection<IPrintUnitFacade> printUnitCandidates = new ArrayList<IPrintUnitFacade>();
			
			// A unit at or before the fix-colour unit's index passes both units to getPrintUnits.
			// For example, unit 2 with a fix-colour unit at index 4 takes this branch, while unit
			// 5 takes the other.
			if( printUnitFacade.getIndex() <= printUnitContainerFacade.getFixColorPrintUnitListenable().readAdmitNullValue().getIndex() ){
				printUnitCandidates = printUnitContainerFacade.getPrintUnits( printUnitFacade, printUnitContainerFacade.getFixColorPrintUnitListenable().readAdmitNullValue() );
			} else {
				printUnitCandidates = printUnitContainerFacade.getFirstPrintUnitsAtOrBehind( printUnitFacade );
			}
			
			// die Sensoren an den nachfolgenden Druckeinheiten miteinbeziehen
			for (IPrintUnitFacade candidatedPrintUnitFacade : printUnitCandidates ) {
				// Variants from several candidates are appended without removing duplicates.
				sensorCandidates.addAll( sensorDelegateRepository.getSensorVariantsAtOrFirstBehindMachinePosition(candidatedPrintUnitFacade.getPositionInMachine()) );
			}
		}
		
		return sensorCandidates;
	}

}
