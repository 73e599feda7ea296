/*
 * Fills one sensor-to-control transfer object for a print unit. The scalar fields come directly
 * from the channel view and the master sensor. The three nested sub-objects are filled by the
 * web-measuring, cylinder-measuring and absolute-encoder writers. Those writers only call setters
 * on the sub-objects returned by the transfer object's getters, so the getters must return the
 * live sub-objects for the values to land in the transfer object.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.AbsoluteEncoderParameter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MeasurandLookupIndexConstants;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

public class AdapterSensorToRtcParametersWriter {

	public static void writeTransferObject(AdapterSensorToRtcParametersTransferObject transferObject,
			PrintUnitChannelView printUnitChannelView, MeasurandLookupIndexConstants measurandLookupIndexConstants,
			SensorsWithValidParameterSets sensorsWithValidParameterSets,
			SupplyBySensorsPerMachineComponent supplyBySensorsPerMachineComponent,
			IProductionJobContext productionJobContext, IPrintUnitFacade printUnitFacade,
			CylinderParameter cylinderParameter, boolean isTriggerXByRegisterController,
			SensorConfiguration.AbsoluteEncoderType absoluteEncoderType, AbsoluteEncoderParameter  absoluteEncoderParameter) {
		transferObject.setDeviationSelection(printUnitChannelView.getDeviationSelection());
		// The master sensor's PLC index selects the sensor for speed and format counting, even
		// when a dedicated measuring-mark sensor exists.
		transferObject.setSensorIndexForSpeedAndFormatCounter(supplyBySensorsPerMachineComponent.getMasterSensor()
				.getPlcIndex());
		transferObject.setNoSensorDataThresholdFormats(printUnitChannelView.getNoSensorDataThresholdFormats());
		// The web-measuring writer receives the job context and the print unit so it can read this
		// unit's mark assignments.
		WebMeasuringWriter.writeTransferObject(measurandLookupIndexConstants, productionJobContext, printUnitFacade,
				sensorsWithValidParameterSets, supplyBySensorsPerMachineComponent, isTriggerXByRegisterController,
				transferObject.getWebMeasuring());
		CylinderMeasuringWriter.writeTransferObject(cylinderParameter, transferObject.getCylinderMeasuring());
		AbsoluteEncoderWriter.writeTransferObject(absoluteEncoderType, absoluteEncoderParameter,
				transferObject.getAbsEncoder());
		
	}

}
