/*
 * Fills one transfer object for the rt control plc with a print unit's sensor configuration, for
 * parametrization or a dynamic parameter update. The static method sets three scalar fields
 * directly from the channel view and the master sensor. It then hands the web measuring part to
 * WebMeasuringWriter and the cylinder part to CylinderMeasuringWriter, each writing into the
 * sub-object returned by the transfer object's own getter.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants.MeasurandLookupIndexConstants;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

/**
 * This class writes the current sensor parameters to a {@link AdapterSensorToRtcParametersTransferObject},
 * suitable for parametrization and for dynamic parameter update at the 
 * Rt Control Plc.
 *
 */
public class AdapterSensorToRtcParametersWriter{

	/**
	 * The master sensor of supplyBySensors is dereferenced without a check, so it must be present.
	 * isSetPositionXEnabled reaches WebMeasuringWriter as its readAbsolutSensor flag.
	 */
	public static void writeTransferObject(AdapterSensorToRtcParametersTransferObject transferObject,
			PrintUnitChannelView channelView,
			MeasurandLookupIndexConstants measurandLookupIndexConstants,
			SensorsWithValidParameterSets sensorsWithValidParameterSets,
			SupplyBySensorsPerMachineComponent supplyBySensors,
			IProductionJobContext productionJobContext,
			IPrintUnitFacade printUnitFacade,
			CylinderParameter cylinderParameter,
			boolean isSetPositionXEnabled
	) {
		transferObject.setDeviationSelection(channelView.getDeviationSelection());
		transferObject.setSensorIndexForSpeedAndFormatCounter(supplyBySensors.getMasterSensor().getPlcIndex());
		transferObject.setNoSensorDataThresholdFormats(channelView.getNoSensorDataThresholdFormats());
		// The sub-objects come from transferObject's getters, so both writers fill the same
		// composite that the caller sends afterwards.
		WebMeasuringWriter.writeTransferObject(measurandLookupIndexConstants, productionJobContext, printUnitFacade, sensorsWithValidParameterSets, supplyBySensors, isSetPositionXEnabled, transferObject.getWebMeasuring());
		CylinderMeasuringWriter.writeTransferObject(cylinderParameter, transferObject.getCylinderMeasuring());

	}
}
