/*
 * Fills one adapter-sensor transfer object for the real-time control. It copies the deviation
 * selection and the no-sensor-data threshold from the print unit channel view and sets the master
 * sensor's PLC index as the source for speed and format counting. It then hands the web-measuring
 * and cylinder-measuring parts to their own writers, each of which writes into a sub-object taken
 * from the same transfer object.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer;

import de.melvelor.register.business.IRequiredMarks;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MeasurandLookupIndexConstants;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

public class AdapterSensorToRtcParametersWriter {

	/**
	 * Write all data according the adapter sensor and for the web measuring parameters
	 */
	public static void writeTransferObject(AdapterSensorToRtcParametersTransferObject adapterSensorTransferObject, PrintUnitChannelView printUnitShareableView,
			MeasurandLookupIndexConstants measurandLookupConstants, SensorsWithValidParameterSets sensorsWithValidParameterSets,
			SupplyBySensorsPerMachineComponent supplyBySensorsPerMachineCpt, IRequiredMarks requiredMarks, CylinderParameter cylinderParameter,
			boolean isSetPositionXEnabled) {

		adapterSensorTransferObject.setDeviationSelection(printUnitShareableView.getDeviationSelection());
		// The master sensor is used for speed and format counting even when a separate sensor
		// measures the mark; the web-measuring writer makes that distinction on its own.
		adapterSensorTransferObject.setSensorIndexForSpeedAndFormatCounter(supplyBySensorsPerMachineCpt.getMasterSensor().getPlcIndex());
		adapterSensorTransferObject.setNoSensorDataThresholdFormats(printUnitShareableView.getNoSensorDataThresholdFormats());
		// Mark lookups depend on the required marks and on the set-position X flag, so those are
		// passed through unchanged.
		WebMeasuringWriter.writeTransferObject(measurandLookupConstants, requiredMarks, sensorsWithValidParameterSets, supplyBySensorsPerMachineCpt, isSetPositionXEnabled,
				adapterSensorTransferObject.getWebMeasuring());
		CylinderMeasuringWriter.writeTransferObject(cylinderParameter, adapterSensorTransferObject.getCylinderMeasuring());
	}
}
