/*
 * Fills the three lookups of a transfer object: measuring, fixed reference and sequential
 * reference. Each lookup gets a measurand index and a sensor PLC index, or the not-available
 * marker from the constants when there is no source. The measuring lookup uses the dedicated
 * measuring sensor when one is set and otherwise the master sensor. Both reference lookups always
 * use the master sensor. Only the sequential reference lookup can get the read-absolute-encoder
 * flag set to true.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.adapter;

import de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer.WebMeasuringTransferObject;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MeasurandLookupIndexConstants;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IRequiredMarks;
import de.melvelor.register.measurementnetwork.MeasurandSequence;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

/**
 * Fills the transfer object for the adapter measuring module
 */
class WebMeasuringWriter {

	/**
	 * Expects a valid parameter set for both the chosen sensor and the master sensor, because the
	 * result of getValidParameterSetForSensor is dereferenced without a null check.
	 */
	static void writeTransferObject(final MeasurandLookupIndexConstants lookupIndexConstants,
			final IRequiredMarks requiredMarks,
			final SensorsWithValidParameterSets sensorsWithValidParameterSets,
			final SupplyBySensorsPerMachineComponent supplyBySensors, final WebMeasuringTransferObject transferObject) {

		/* The following is specialised to the use of a sensor for measing corrector */
		// sensor who measurand is to read
		final SensorDelegate sensor =
				(supplyBySensors.getDedicatedSensorForMeasuringMark() != null) ? supplyBySensors
						.getDedicatedSensorForMeasuringMark() : supplyBySensors.getMasterSensor();
		// The measuring indices come from this sensor's own sequence, which can differ from the
		// master sequence used further down.
		final MeasurandSequence measurandSequence = sensorsWithValidParameterSets.getValidParameterSetForSensor(sensor)
				.getMeasurandSequence();

		/*
		 * Corrector position
		 */
		transferObject.getMeasuringLookup().setReadAbsolutEncoder(false);
		// try to use measured mark by sensor
		final IMark measuringMark = requiredMarks.getMeasuringMark();
		// The sources are tried in priority order: the measuring mark first, then the serial
		// absolute encoder, then the not-available marker.
		if (measuringMark != null) {

			// The int index is cast to short, so values outside the short range would wrap.
			transferObject.getMeasuringLookup()
					.setMeasurandIndex((short) measurandSequence.getIndexOfMeasurandForMark(measuringMark));
			transferObject.getMeasuringLookup().setSensorIndex(sensor.getPlcIndex());

			// try to use absolute position provided via serial protocoll
		} else if (measurandSequence.getIndexOfMeasurandForSerialAbsoluteEncoder() != 0) {

			// A serial encoder index of zero means no encoder, so this path runs only for a
			// nonzero index.
			transferObject.getMeasuringLookup()
					.setMeasurandIndex((short) measurandSequence.getIndexOfMeasurandForSerialAbsoluteEncoder());
			transferObject.getMeasuringLookup().setSensorIndex(sensor.getPlcIndex());

			// no valid information available
		} else {

			// Sensor and measurand both get the same not-available marker, so neither one points
			// at real data.
			transferObject.getMeasuringLookup().setMeasurandIndex(lookupIndexConstants.getNotAvailable());
			transferObject.getMeasuringLookup().setSensorIndex(lookupIndexConstants.getNotAvailable());
		}

		/*
		 * Reference position
		 */
		final SensorDelegate masterSensor = supplyBySensors.getMasterSensor();
		// The reference lookups read the master sequence even when a dedicated sensor supplied the
		// measuring position.
		final MeasurandSequence masterMeasurandSequence = sensorsWithValidParameterSets
				.getValidParameterSetForSensor(masterSensor).getMeasurandSequence();

		transferObject.getReferenceFixLookup().setReadAbsolutEncoder(false);

		final IMark fixReferenceMark = requiredMarks.getFixReferenceMark();
		// With no fixed reference mark there is no fallback to an encoder, unlike the measuring
		// lookup.
		if (fixReferenceMark != null) {

			transferObject.getReferenceFixLookup()
					.setMeasurandIndex((short) masterMeasurandSequence.getIndexOfMeasurandForMark(fixReferenceMark));
			transferObject.getReferenceFixLookup().setSensorIndex(masterSensor.getPlcIndex());
		} else {

			transferObject.getReferenceFixLookup().setMeasurandIndex(lookupIndexConstants.getNotAvailable());
			transferObject.getReferenceFixLookup().setSensorIndex(lookupIndexConstants.getNotAvailable());
		}

		IMark seqReferenceMark = requiredMarks.getSequentialReferenceMark();

		IMark measuringMarkForEncoder = requiredMarks.getMeasuringMark();

		// read the K5868 encoder only if no measuring mark is present
		boolean readAbsolutEncoder =
				(measuringMarkForEncoder == null)
						&& (masterSensor.getConfiguration().getAbsoluteEncoderType() instanceof SensorConfiguration.K5868AbsoluteEncoder);

		// If the measuring mark is null and the master is configured with a K5868AbsoluteEncoder,
		// the flag is true. If a measuring mark exists, the flag is false whatever the encoder
		// type. It is set whether or not a sequential mark exists.
		transferObject.getReferenceSeqLookup().setReadAbsolutEncoder(readAbsolutEncoder);
		if (seqReferenceMark != null) {

			transferObject.getReferenceSeqLookup()
					.setMeasurandIndex((short) masterMeasurandSequence.getIndexOfMeasurandForMark(seqReferenceMark));
			transferObject.getReferenceSeqLookup().setSensorIndex(masterSensor.getPlcIndex());
		} else {

			transferObject.getReferenceSeqLookup().setMeasurandIndex(lookupIndexConstants.getNotAvailable());
			transferObject.getReferenceSeqLookup().setSensorIndex(lookupIndexConstants.getNotAvailable());
		}
	}

}
