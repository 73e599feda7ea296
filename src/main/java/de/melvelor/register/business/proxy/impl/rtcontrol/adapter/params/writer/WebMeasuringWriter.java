/*
 * Fills the three position lookups of a web-measuring transfer object: measuring marks, fixed
 * reference marks and sequential reference marks. For each lookup it reads the print unit's
 * assigned marks from the job context and translates each mark into its index in a sensor's
 * measurand sequence. It then writes that sensor's PLC index and a 20-slot index array, where
 * slots without a mark keep the not-available constant. The measuring lookup uses a dedicated
 * measuring-mark sensor when one exists, while both reference lookups use the master sensor.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MeasurandLookupIndexConstants;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.measurementnetwork.MeasurandSequence;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

import java.util.Arrays;
import java.util.List;

class WebMeasuringWriter {

	private static short[] createMeasuringMarkArray(MeasurandLookupIndexConstants measurandLookupIndexConstants) {
		// All twenty slots start as the not-available index, and filling overwrites only the
		// leading ones; a fresh array per lookup keeps the three lookups from sharing storage.
		short measurandIndex[] = new short[20];
		Arrays.fill(measurandIndex, measurandLookupIndexConstants.getNotAvailable());
		return measurandIndex;
	}

	private static void fillMeasuringMarkArray(MeasurandSequence measurandSequence, List<IMark> marks,
			short measuringMarks[]) {
		// Mark i goes to slot i, so slot order follows the mark list. For example, marks whose
		// measurands sit at indices 3 and 5 give 3, 5, then not-available. More than twenty marks
		// make the assignment throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < marks.size(); i++) {
			measuringMarks[i] = (short) measurandSequence.getIndexOfMeasurandForMark(marks.get(i));
		}
	}

	static void writeTransferObject(MeasurandLookupIndexConstants measurandLookupIndexConstants,
			IProductionJobContext productionJobContext, IPrintUnitFacade printUnitFacade,
			SensorsWithValidParameterSets sensorsWithValidParameterSets,
			SupplyBySensorsPerMachineComponent supplyBySensorsPerMachineComponent,
			boolean isTriggerXByRegisterController, WebMeasuringTransferObject transferObject) {

		// The dedicated measuring-mark sensor is chosen when present; otherwise the master sensor
		// also serves the measuring marks.
		Sensor sensorForMeasuringMark = supplyBySensorsPerMachineComponent.getDedicatedSensorForMeasuringMark() != null ? supplyBySensorsPerMachineComponent
				.getDedicatedSensorForMeasuringMark() : supplyBySensorsPerMachineComponent.getMasterSensor();

		// The measurand sequence belongs to the chosen sensor, so the mark indices refer to that
		// sensor's measurands.
		MeasurandSequence measurandSequence = sensorsWithValidParameterSets.getValidParameterSetForSensor(
				sensorForMeasuringMark).getMeasurandSequence();

		transferObject.getMeasuringLookup().setReadAbsolutEncoder(false);

		// measuring
		MeasuringMarks measuringMarks = productionJobContext.getMeasuredMarkAssignment()
				.getMeasuredMarkListenable(printUnitFacade).readAdmitNullValue();
		short measurandIndex[] = createMeasuringMarkArray(measurandLookupIndexConstants);

		// There are three cases. With assigned marks, the chosen sensor and the marks' indices are
		// written. With no marks but a serial-encoder measurand (index not 0), slot 0 carries that
		// index. With neither, the sensor index is not-available and the array stays untouched.
		if (!measuringMarks.getMeasuringMarks().isEmpty()) {
			transferObject.getMeasuringLookup().setReadAbsolutEncoder(false);
			transferObject.getMeasuringLookup().setSensorIndex(sensorForMeasuringMark.getPlcIndex());
			fillMeasuringMarkArray(measurandSequence, measuringMarks.getMeasuringMarks(), measurandIndex);
			transferObject.getMeasuringLookup().setMeasurandIndex(measurandIndex);
		} else if (measurandSequence.getIndexOfMeasurandForSerialAbsoluteEncoder() != 0) {
			// use the measurand for the serial encoder measuring the x-position
			transferObject.getMeasuringLookup().setReadAbsolutEncoder(isTriggerXByRegisterController);
			transferObject.getMeasuringLookup().setSensorIndex(sensorForMeasuringMark.getPlcIndex());
			measurandIndex[0] = (short) measurandSequence.getIndexOfMeasurandForSerialAbsoluteEncoder();
			transferObject.getMeasuringLookup().setMeasurandIndex(measurandIndex);
		} else {
			transferObject.getMeasuringLookup().setReadAbsolutEncoder(isTriggerXByRegisterController);
			transferObject.getMeasuringLookup().setSensorIndex(measurandLookupIndexConstants.getNotAvailable());
			transferObject.getMeasuringLookup().setMeasurandIndex(measurandIndex);
		}

		// Reference marks are looked up on the master sensor's measurand sequence, independent of
		// any dedicated measuring-mark sensor.
		Sensor masterSensor = supplyBySensorsPerMachineComponent.getMasterSensor();
		MeasurandSequence masterMeasurandSequence = sensorsWithValidParameterSets.getValidParameterSetForSensor(
				masterSensor).getMeasurandSequence();

		// reference fix
		ReferenceMarkAssignment referenceMarkAssignment = productionJobContext.getReferenceMarkAssignment();
		ReferenceMarks refFixMarks;
		short fixReferenceMarksMeasurandIndex[] = createMeasuringMarkArray(measurandLookupIndexConstants);

		transferObject.getReferenceFixLookup().setReadAbsolutEncoder(false);
		refFixMarks = referenceMarkAssignment.getFixReferenceMarksListenable(printUnitFacade)
				.readAdmitNullValue();
		// Without fixed reference marks the lookup still receives an all-not-available array, so
		// its index array is set in both branches.
		if (!refFixMarks.getReferenceMarks().isEmpty()) {
			transferObject.getReferenceFixLookup().setSensorIndex(masterSensor.getPlcIndex());
			fillMeasuringMarkArray(masterMeasurandSequence, refFixMarks.getReferenceMarks(),
					fixReferenceMarksMeasurandIndex);
			transferObject.getReferenceFixLookup().setMeasurandIndex(fixReferenceMarksMeasurandIndex);
		} else {
			transferObject.getReferenceFixLookup().setSensorIndex(measurandLookupIndexConstants.getNotAvailable());
			transferObject.getReferenceFixLookup().setMeasurandIndex(fixReferenceMarksMeasurandIndex);
		}

		// reference seq
		ReferenceMarks refSeqMarks;
		short seqReferenceMarkMeasurandIndex[] = createMeasuringMarkArray(measurandLookupIndexConstants);
		refSeqMarks = referenceMarkAssignment.getSequentialReferenceMarksListenable(printUnitFacade)
				.readAdmitNullValue();

		transferObject.getReferenceSeqLookup().setReadAbsolutEncoder(false);
		// Sequential reference marks follow the same pattern as the fixed ones; the encoder flag
		// is false for both reference lookups in every case.
		if (!refSeqMarks.getReferenceMarks().isEmpty()) {
			transferObject.getReferenceSeqLookup().setSensorIndex(masterSensor.getPlcIndex());
			fillMeasuringMarkArray(masterMeasurandSequence, refSeqMarks.getReferenceMarks(),
					seqReferenceMarkMeasurandIndex);
			transferObject.getReferenceSeqLookup().setMeasurandIndex(seqReferenceMarkMeasurandIndex);
		} else {
			transferObject.getReferenceSeqLookup().setSensorIndex(measurandLookupIndexConstants.getNotAvailable());
			transferObject.getReferenceSeqLookup().setMeasurandIndex(seqReferenceMarkMeasurandIndex);
		}
	}
}
