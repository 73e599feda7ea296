/*
 * Fills the three lookups of the web-measuring transfer object, each naming a sensor index and a
 * measurand index for the controller to read. The measuring lookup uses the dedicated
 * mark-measuring sensor if one exists, otherwise the master sensor. The fixed and sequential
 * reference lookups always use the master sensor. Where a mark is missing, both indexes get the
 * not-available constant.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer;

import de.melvelor.register.business.IRequiredMarks;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MeasurandLookupIndexConstants;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.measurementnetwork.MeasurandSequence;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

class WebMeasuringWriter {

	static void writeTransferObject(MeasurandLookupIndexConstants measurandLookupConstants, IRequiredMarks requiredMarks, SensorsWithValidParameterSets sensorsWithValidParameterSets,
			SupplyBySensorsPerMachineComponent supplyBySensorsPerMachineCpt, boolean isSetPositionXEnabled, WebMeasuringTransferObject transferObject) {

		// Falls back to the master sensor when no dedicated measuring sensor is set, so the
		// measuring lookup always refers to some sensor.
		SensorDelegate measuringSensor = supplyBySensorsPerMachineCpt.getDedicatedSensorForMeasuringMark() != null ? supplyBySensorsPerMachineCpt.getDedicatedSensorForMeasuringMark()
				: supplyBySensorsPerMachineCpt.getMasterSensor();
		// Measurand indexes below are positions in this chosen sensor's valid parameter set, so
		// the sensor index written beside them must be this same sensor's PLC index.
		MeasurandSequence measuringSensorMeasurandSequence = sensorsWithValidParameterSets.getValidParameterSetForSensor(measuringSensor).getMeasurandSequence();
		transferObject.getMeasuringLookup().setReadAbsolutEncoder(false);

		// Measuring Lookup: Mark X
		IMark markX = requiredMarks.getMeasuringMark();
		// The cases are checked in priority order: a measuring mark first, then a serial absolute
		// encoder, then not available.
		if (markX != null) {
			// there exists a 'Mark X' at this adapter (measuring)
			transferObject.getMeasuringLookup().setReadAbsolutEncoder(false);
			transferObject.getMeasuringLookup().setMeasurandIndex((short) measuringSensorMeasurandSequence.getIndexOfMeasurandForMark(markX));
			transferObject.getMeasuringLookup().setSensorIndex(measuringSensor.getPlcIndex());
		} // or the index of the Absolute Encoder
		else if (measuringSensorMeasurandSequence.getIndexOfMeasurandForSerialAbsoluteEncoder() != 0) {
			// An encoder index of 0 counts as no encoder. For example, with no measuring mark and
			// the encoder at index 3, this writes measurand index 3 and this sensor's PLC index,
			// and reads the encoder only if set-position X is enabled.
			transferObject.getMeasuringLookup().setReadAbsolutEncoder(isSetPositionXEnabled);
			transferObject.getMeasuringLookup().setMeasurandIndex((short) measuringSensorMeasurandSequence.getIndexOfMeasurandForSerialAbsoluteEncoder());
			transferObject.getMeasuringLookup().setSensorIndex(measuringSensor.getPlcIndex());
		} // or no 'Mark X' available
		else {
			transferObject.getMeasuringLookup().setReadAbsolutEncoder(false);
			// Sensor and measurand index both get the same not-available value, so both halves of
			// the lookup are marked unset together.
			transferObject.getMeasuringLookup().setMeasurandIndex(measurandLookupConstants.getNotAvailable());
			transferObject.getMeasuringLookup().setSensorIndex(measurandLookupConstants.getNotAvailable());
		}

		// get the master sensor (reference sensor)
		SensorDelegate masterSensor = supplyBySensorsPerMachineCpt.getMasterSensor();
		// The parameter set is read again for the master sensor, since it can differ from the
		// measuring sensor chosen above.
		MeasurandSequence masterSensorMeasurandSequence = sensorsWithValidParameterSets.getValidParameterSetForSensor(masterSensor).getMeasurandSequence();

		// Reference fix Lookup
		transferObject.getReferenceFixLookup().setReadAbsolutEncoder(false);
		IMark fixReferenceMark = requiredMarks.getFixReferenceMark();
		// Reference lookups never read the absolute encoder. A missing fixed reference mark yields
		// not-available for both indexes.
		if (fixReferenceMark != null) {
			transferObject.getReferenceFixLookup().setMeasurandIndex((short) masterSensorMeasurandSequence.getIndexOfMeasurandForMark(fixReferenceMark));
			transferObject.getReferenceFixLookup().setSensorIndex(masterSensor.getPlcIndex());
		} else {
			transferObject.getReferenceFixLookup().setMeasurandIndex(measurandLookupConstants.getNotAvailable());
			transferObject.getReferenceFixLookup().setSensorIndex(measurandLookupConstants.getNotAvailable());
		}

		// Reference sequential Lookup
		IMark seqReferenceMark = requiredMarks.getSequentialReferenceMark();
		transferObject.getReferenceSeqLookup().setReadAbsolutEncoder(false);
		// Follows the same pattern as the fixed reference, applied to the sequential reference
		// mark.
		if (seqReferenceMark != null) {
			transferObject.getReferenceSeqLookup().setMeasurandIndex((short) masterSensorMeasurandSequence.getIndexOfMeasurandForMark(seqReferenceMark));
			transferObject.getReferenceSeqLookup().setSensorIndex(masterSensor.getPlcIndex());
		} else {
			transferObject.getReferenceSeqLookup().setMeasurandIndex(measurandLookupConstants.getNotAvailable());
			transferObject.getReferenceSeqLookup().setSensorIndex(measurandLookupConstants.getNotAvailable());
		}
	}
}
