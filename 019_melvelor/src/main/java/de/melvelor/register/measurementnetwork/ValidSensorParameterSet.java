package de.melvelor.register.measurementnetwork;

import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.AutomaticGateTracking;
import de.melvelor.register.business.proxy.impl.sensor.api.CylinderPosSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.FormatSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.Gear;
import de.melvelor.register.business.proxy.impl.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPositions;
import de.melvelor.register.business.proxy.impl.sensor.api.MountedRotation;
import de.melvelor.register.business.proxy.impl.sensor.api.ScaleValues;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorMeasuringMethod;
import de.melvelor.register.business.proxy.impl.sensor.api.Trigger;

/**
 * Represents the settings information that is valid for a sensor in the current {@link CompleteMeasurementNetwork}
 * and ready to be applied to the sensor.
 */
public interface ValidSensorParameterSet extends SensorParameterSet {

	/**
	 * @return the format settings of the sensor
	 */
	public FormatSettings getFormatSettings ();

	/**
	 * @return the {@linkplain Gear} of the sensor
	 */
	public Gear getGear ();

	/**
	 * @return the scale values of the sensor
	 */
	public ScaleValues getScaleValues ();

	/**
	 * @return the mounted rotation of the sensor
	 */
	public MountedRotation getMountedRotation ();

	/**
	 * @return incremental encoder settings assigned to the concrete sensor
	 */
	public IncrementalEncoderSettings getIncrementalEncoderSettings ();

	/**
	 * @return the trigger of the sensor
	 */
	public Trigger getTrigger ();

	/**
	 * @return the {@linkplain SensorMeasuringMethod} of the sensor
	 */
	public SensorMeasuringMethod getMeasuringMethod ();

	/**
	 * @return the mark set positions of the sensor
	 */
	public MarkSetPositions getMarkSetPositions ();

	/** 
	 * @return the sequence for all measurands required from this sensor
	 */
	public MeasurandSequence getMeasurandSequence ();

	/**
	 * @return the automatic gate tracking of the sensor
	 */
	public AutomaticGateTracking getAutomaticGateTracking ();

	/**
	 * @return the cylinder position settings of the sensor
	 */
	public CylinderPosSettings getCylinderPosSettings ();

	/**
	 * @return the initial distance from the zero position to the first mark in millimeters
	 */
	public double getInitialDistanceZeroPositionToFirstMarkMm ();

	public double getDistanceZeroPositionToFirstMarkOffsetMm();
	
	/**
	 * @return the initial gate size in y direction in millimeters
	 */
	public double getInitialGateSizeYMm ();

	/**
	 * @return the initial flash
	 */
	public int getInitialFlash ();

	/**
	 * @return the initial brightness of the first flash
	 */
	public int getInitialBrightnessFlashOne ();

	/**
	 * @return the initial brightness of the second flash
	 */
	public int getInitialBrightnessFlashTwo ();


	/**
	 * @return whether the initial brightness is set automatically
	 */
	public boolean isInitialBrightnessAutomatic ();

	/**
	 * @return whether the register contact on the associated printunit shall treat a well measured value 
	 * as the OK command
	 */
	public boolean isOnSuccessfulAmrSetAuto ();
	
	
	/**
	 * @return the partial mark field of the sensor
	 */
	public IPartialMarkFieldFacade getPartialMarkField ();
	
	
	/**
	 * @return whether the gate position may be changed
	 */
	public boolean isEnableCanChangeGatePosition();
	
}
