package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.register.domain.config.AlgorithmID;

/**
 * Per-channel parameter view of a print unit for the real-time controller. Each method answers for
 * a single channel.
 */
public interface PrintUnitChannelView {
	/**
	 * Passed to getControlAlgorithmParameter(String, IsEvent) together with the name prefix.
	 */
	public static enum IsEvent {
		YES,NO
	}

	public boolean isChannelActive();
	
	/**
	 * @important Für den P-Kanal lautet der alternative Kanalindex der Längenkanalindex, damit das Kommando an den
	 *            selben Kanal wie für die Längenregelung geht.
	 */
	public short getAlternativeCommandIndex();

	/**
	 * @param paramNamePrefix
	 * @param isEvent
	 * @return Returns <code>null</code> if the parameter was not found.
	 */
	public Integer getControlAlgorithmParameter(String paramNamePrefix, IsEvent isEvent);

	public AlgorithmID getControlAlgorithmID();

	/**
	 * @param paramName
	 * @return The value associated with {@code paramName} or {@code null} if {@code paramName} does not exist.
	 */
	public Integer getControlAlgorithmParameter(String paramName);
	
	/**
	 * @return the mark deviation selection value for this channel.
	 */
	public short getDeviationSelection();

	/**
	 * @return <code>true</code> if the insetter level arrow keys shall be inverted.
	 */
	public boolean isInvertInsetterLevelArrowKeys();

	/**
	 * @return <code>true</code> if the insetter level weight is negative.
	 */
	public boolean isInsetterLevelWeightNegative();

	public boolean isInsetterLevelCommandAdmissible();

	public int getInsetterLevelDoubleArrowKeysDelta();
	
	/**
	 * @return <code>true</code> when setting the side register set value shall use the y deviation reference mark
	 *         value. Currently only supported for web cylinder measuring sensor {@link MeasuringMethod#WEB_CYLINDER}
	 * @see IPrintUnitFacade#getMeasuringMethodProperty()
	 */
	public boolean isUseDeviationReferenceMarkOnSetValueToDistance();

	public int getReferenceChannelFix();

	public int getReferenceChannelSequential();
	
	/**
	 * Edge configurations for the auto/manual input signal. Rising and falling edges are
	 * configured separately.
	 */
	public int getAutoManuSignalRisingEdgeConfig();
	public int getAutoManuSignalFallingEdgeConfig();
	
	/**
	 * These flags invert the matching output signal.
	 */
	public boolean isInvertOutSignalAutoManu();
	
	public boolean isInvertOutSignalNoDataAlarm();

	public boolean isInvertOutSignalNoDisabledNoAlarm();

	public short getProcessDataDampingTimeConstant();
	public short getNoSensorDataThresholdFormats();
	
	/**
	 * @return Wether manual correction inputs for side adjustment shall be enabled as long as the control algorithm 
	 * is in automatic mode.
	 */
	public boolean isManualAdjustmentSetValueIfControllerInAutomatic();
	
	/**
	 * <code>UNSIGNED16</code> value specified in micrometer.
	 */
	public short getManualAdjustmentSetValueStepSizeMicrometer();
}
