package de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MeasurandLookupIndexConstants;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.measurementnetwork.MeasurandSequence;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

/**
 * This class writes the current state of the various sources like {@link IProductionJobContext} for the {@link WebMeasuringTransferObject}.
 *
 */
class WebMeasuringWriter{
	
	/**
	 * This writes the measurand indices (mark position) and sensor lookup indices to the transfer object. The writer also sets if an absolute serial encoder must be read, if no mark is set.
	 *
	 * @param measurandLookupIndexConstants the constants holder
	 * @param productionJobContext The object, that contains the current measuring mark.
	 * @param printUnit The current print unit, for which the mark is valid.
	 * @param sensorsWithValidParameterSets needed to identify the index of the measuring mark in the measurand sequence of the sensor.
	 * @param sensorsPerMachineComponent provides the dedicated sensor for the measuring mark, otherwise the master sensor is used.
	 * @param readAbsolutSensor If no measuring mark is set, the scanned data is read directly from the absolute encoder. This will be ignored, if a mark is set.
	 * @param transferObject The object that is prepared for parametrization or dynamic parameter update at the rt control.
	 */
	static void writeTransferObject(
			MeasurandLookupIndexConstants measurandLookupIndexConstants,
			IProductionJobContext productionJobContext,
			IPrintUnitFacade printUnit,
			SensorsWithValidParameterSets sensorsWithValidParameterSets,
			SupplyBySensorsPerMachineComponent sensorsPerMachineComponent,
			boolean readAbsolutSensor,
			WebMeasuringTransferObject transferObject
	) {
		// The dedicated measuring-mark sensor takes precedence. Only when it is null is the master
		// sensor used.
		SensorDelegate designatedSensor = sensorsPerMachineComponent.getDedicatedSensorForMeasuringMark() == null ? sensorsPerMachineComponent.getMasterSensor(): sensorsPerMachineComponent.getDedicatedSensorForMeasuringMark();
		// The designated sensor must have a valid parameter set. The result is dereferenced
		// without a null check, so a sensor missing from sensorsWithValidParameterSets throws
		// here.
		MeasurandSequence measurandSequenceForDesignatedSensor = sensorsWithValidParameterSets.getValidParameterSetForSensor(designatedSensor).getMeasurandSequence();

		//transfer measuring mark
		transferObject.getMeasuringLookup().setReadAbsolutEncoder(false);
		// The encoder flag has already been reset to false. Exactly one of three cases then sets
		// the measurand and sensor index: the mark's measurand, the absolute encoder's measurand,
		// or the not-available constant.
		IMark measuringMark = productionJobContext.getMeasuredMarkAssignment().getMeasuredMarkListenable(printUnit).readAdmitNullValue();
		if(measuringMark != null) {

			// The int indices are narrowed to short for the plc, so they must fit into the short
			// range to arrive unchanged.
			transferObject.getMeasuringLookup().setReadAbsolutEncoder(false);
			//the measurand index refers to a measurand in the parameter set of the sensor
			transferObject.getMeasuringLookup().setMeasurandIndex((short)measurandSequenceForDesignatedSensor.getIndexOfMeasurandForMark(measuringMark));
			//even if it is obvious one needs to set this explicitly
			transferObject.getMeasuringLookup().setSensorIndex((short)designatedSensor.getPlcIndex());
		}
		// There is no measuring mark, so the sensor data may be read from the serial absolute encoder.
		else if(measurandSequenceForDesignatedSensor.getIndexOfMeasurandForSerialAbsoluteEncoder() != 0) {
			// A serial absolute encoder index of 0 counts as no such measurand. Here the encoder
			// flag follows the caller, but the measurand and sensor index are sent even when the
			// caller's flag is false.
			transferObject.getMeasuringLookup().setReadAbsolutEncoder(readAbsolutSensor);
			//the measurand index refers to a measurand in the parameter set of the sensor
			transferObject.getMeasuringLookup().setMeasurandIndex((short)measurandSequenceForDesignatedSensor.getIndexOfMeasurandForSerialAbsoluteEncoder());
			//even if it is obvious one needs to set this explicitly
			transferObject.getMeasuringLookup().setSensorIndex((short)designatedSensor.getPlcIndex());
		}
		else {
			// Even without any lookup data, the encoder flag still follows the caller's setting.
			// The sensor index is set to the not-available constant as well, not to a real plc
			// index.
			transferObject.getMeasuringLookup().setReadAbsolutEncoder(readAbsolutSensor);
			//Otherwise no lookup data can be used by the rt control
			transferObject.getMeasuringLookup().setMeasurandIndex(measurandLookupIndexConstants.getNotAvailable());
			//We cannot simply copy any other sensor index, the rt control will read a non existing measurement sequence
			transferObject.getMeasuringLookup().setSensorIndex(measurandLookupIndexConstants.getNotAvailable());
		}

		////////////////////////////
		//transfer fix reference mark
		//The master sensor is assumed to always have a valid parameter set.
		SensorDelegate fixReferenceSensor = sensorsPerMachineComponent.getMasterSensor();
		// Both reference lookups always use the master sensor and its measurand sequence,
		// whichever sensor scans the measuring mark.
		MeasurandSequence measurandSequenceForFixReferenceSensor = sensorsWithValidParameterSets.getValidParameterSetForSensor(fixReferenceSensor).getMeasurandSequence();

		// The fix reference lookup never reads the absolute encoder.
		transferObject.getReferenceFixLookup().setReadAbsolutEncoder(false);
		IMark referenceMark = productionJobContext.getReferenceMarkAssignment().getFixReferenceMarkListenable(printUnit).readAdmitNullValue();
		// The reference mark is looked up in the master sensor's sequence. Without a mark, both
		// the measurand and sensor index become the not-available constant.
		if(referenceMark != null) {	
			//the measurandIndex takes the measurand from the parameter set of the right sensor
			transferObject.getReferenceFixLookup().setMeasurandIndex((short)measurandSequenceForFixReferenceSensor.getIndexOfMeasurandForMark(referenceMark));
			transferObject.getReferenceFixLookup().setSensorIndex((short)fixReferenceSensor.getPlcIndex());
		}
		else {
			//so we got to set nonsense values in the transfer objects,
			//this also prevents taking measurement values without a valid mark index
			transferObject.getReferenceFixLookup().setMeasurandIndex(measurandLookupIndexConstants.getNotAvailable());
			transferObject.getReferenceFixLookup().setSensorIndex(measurandLookupIndexConstants.getNotAvailable());
		}

		/////////////////////////////
		//transfer sequential reference mark
		IMark sequentialReferenceMark = productionJobContext.getReferenceMarkAssignment().getSequentialReferenceMarkListenable(printUnit).readAdmitNullValue();

		// Like the fix reference, the sequential reference never reads the absolute encoder and
		// resolves its mark in the master sensor's sequence.
		transferObject.getReferenceSeqLookup().setReadAbsolutEncoder(false);

		if(sequentialReferenceMark != null) {
			//the measurand index refers to a measurand in the parameter set of the fixReference sensor
			transferObject.getReferenceSeqLookup().setMeasurandIndex((short)measurandSequenceForFixReferenceSensor.getIndexOfMeasurandForMark(sequentialReferenceMark));
			transferObject.getReferenceSeqLookup().setSensorIndex((short)fixReferenceSensor.getPlcIndex());
		}
		else {
			//otherwise no lookup data can be set
			transferObject.getReferenceSeqLookup().setMeasurandIndex(measurandLookupIndexConstants.getNotAvailable());
			//A special value is set to prevent the rt control from reading some garbage sensor
			transferObject.getReferenceSeqLookup().setSensorIndex(measurandLookupIndexConstants.getNotAvailable());
		}
	}

}
