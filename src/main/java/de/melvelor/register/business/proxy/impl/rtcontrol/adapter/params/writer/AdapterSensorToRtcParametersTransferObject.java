/*
 * Gathers one print unit's sensor parameters for the realtime control: scalar settings plus
 * web-measuring, cylinder-measuring and absolute-encoder sub-objects.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer;

public interface AdapterSensorToRtcParametersTransferObject {

	void setDeviationSelection(short deviationSelection);

	void setSensorIndexForSpeedAndFormatCounter(short masterSensorPlcIndex);

	WebMeasuringTransferObject getWebMeasuring();

	CylinderMeasuringTransferObject getCylinderMeasuring();

	AbsoluteEncoderTransferObject getAbsEncoder();
	
	void setNoSensorDataThresholdFormats(short noSensorDataThresholdFormats);

}
