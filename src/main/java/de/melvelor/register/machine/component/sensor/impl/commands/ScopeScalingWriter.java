package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.RgbImage;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.component.sensor.impl.connectivity.TransferObjectWriteProxy;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandOperational;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.feedback.Range;
import de.melvelor.register.machine.processor.api.measurement.feedback.RangeImpl;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata.ScopeScalingSDOTransferObject;

import java.util.Optional;

import org.apache.log4j.Logger;

/**
 * This class can be used to modify scope scaling operations. Set auto scaling or minimum and maximum values. It uses a
 * sdo writer, input for current sensor data and a command operational object.
 */
public class ScopeScalingWriter {
	private static Logger logger = Logger.getLogger(ScopeScalingWriter.class);
	/** Default value for min and max depending to track number - should never be used */
	private static final Range<Integer> trackOneMinMaxDefaults = new RangeImpl<>(0, (int) Short.MAX_VALUE);
	/** Default value for min and max depending to track number - should never be used */
	private static final Range<Integer> trackTwoMinMaxDefaults = new RangeImpl<>(0, (int) Short.MAX_VALUE);
	/** Used to get current value of auto for track one */
	private final Listenable<Boolean> trackOneAutoListenable;
	/** Used to get current value of auto for track two */
	private final Listenable<Boolean> trackTwoAutoListenable;
	/** Used to get current min and maximum values for track one and two */
	private final Listenable<SensorImage> sensorImageListenable;
	/** Used to write to ADS and send new data to sensor */
	private final TransferObjectWriteProxy<ScopeScalingSDOTransferObject> scopeScalingWriteProxy;
	/** Used to update the scope data scale after writing */
	private final CommandOperational commandOperational;

	/**
	 * Constructor
	 *
	 * @param trackOneAutoListenable Listenable for visualisation track one auto
	 * @param trackTwoAutoListenable Listenable for visualisation track two auto
	 * @param sensorImageListenable Listenable for visualisation value track one and two
	 * @param scopeScalingWriteProxy Object used to write to ADS
	 * @param commandOperational Needed to update the scope data scale of the sensor
	 */
	@SuppressWarnings("PMD.ExcessiveParameterList")
	public ScopeScalingWriter(Listenable<Boolean> trackOneAutoListenable, Listenable<Boolean> trackTwoAutoListenable,
			Listenable<SensorImage> sensorImageListenable,
			TransferObjectWriteProxy<ScopeScalingSDOTransferObject> scopeScalingWriteProxy,
			CommandOperational commandOperational) {
		this.trackOneAutoListenable = trackOneAutoListenable;
		this.trackTwoAutoListenable = trackTwoAutoListenable;
		this.sensorImageListenable = sensorImageListenable;
		this.scopeScalingWriteProxy = scopeScalingWriteProxy;
		this.commandOperational = commandOperational;
	}

	/**
	 * Empty when the image is null or not an RgbImage, or when track 1 has no data. The caller
	 * then falls back to defaults.
	 */
	public Optional<Range<Integer>> getScopeScalingTrackOne() {
		SensorImage sensorImage = sensorImageListenable.readAdmitNullValue();

		// instanceof is false for null, so this also covers the case where no image has been read
		// yet.
		if (!(sensorImage instanceof RgbImage)) {
			return Optional.empty();
		}

		RgbImage rgbImage = (RgbImage) sensorImage;
		Range<Integer> range = rgbImage.getTrack1() == null ? null : rgbImage.getTrack1().getRangeOfValues();

		return Optional.ofNullable(range);
	}

	public Optional<Range<Integer>> getScopeScalingTrackTwo() {
		SensorImage sensorImage = sensorImageListenable.readAdmitNullValue();

		if (!(sensorImage instanceof RgbImage)) {
			return Optional.empty();
		}

		RgbImage rgbImage = (RgbImage) sensorImage;
		Range<Integer> range = rgbImage.getTrack2() == null ? null : rgbImage.getTrack2().getRangeOfValues();

		return Optional.ofNullable(range);
	}

	/**
	 * Convert boolean to byte value<br>
	 * As byte defines the enable state we convert as follows:
	 * true (auto) to byte 0<br>
	 * false (user) to byte 1
	 * 
	 * @param auto auto or manual scaling
	 * @return byte value for auto or manual scaling
	 */
	private byte getAutoAsByte(boolean auto) {
		// The byte is inverted: auto sends 0 and manual sends 1. Any change here must match the
		// sensor's meaning of the byte.
		return auto ? (byte) 0 : (byte) 1;
	}

	/**
	 * Get current scope scaling data and save to transfer object
	 * 
	 * @throws SensorException If cannot set property or transfer object is null
	 */
	private void setCurrentDataToTransferobject() throws SensorException {
		// Every field of the shared transfer object is overwritten here for both tracks. This is
		// why each write method calls this first and then changes only its own fields.
		ScopeScalingSDOTransferObject transferObject = scopeScalingWriteProxy.getTransferObject();
		Boolean trackOneAutoValue = trackOneAutoListenable.readAdmitNullValue();
		// An unset auto value counts as manual, so byte 1 is sent.
		boolean trackOneAuto = trackOneAutoValue == null ? false : trackOneAutoValue;
		transferObject.setTrackOneAuto(getAutoAsByte(trackOneAuto));
		Boolean trackTwoAutoValue = trackTwoAutoListenable.readAdmitNullValue();
		boolean trackTwoAuto = trackTwoAutoValue == null ? false : trackTwoAutoValue;
		transferObject.setTrackTwoAuto(getAutoAsByte(trackTwoAuto));

		// get current min/max values for both tracks, otherwise set defaults
		Range<Integer> scopeScalingTrackOne = getScopeScalingTrackOne().orElseGet(() -> trackOneMinMaxDefaults);
		transferObject.setTrackOneMin(scopeScalingTrackOne.getMin());
		transferObject.setTrackOneMax(scopeScalingTrackOne.getMax());

		Range<Integer> scopeScalingTrackTwo = getScopeScalingTrackTwo().orElseGet(() -> trackTwoMinMaxDefaults);
		transferObject.setTrackTwoMin(scopeScalingTrackTwo.getMin());
		transferObject.setTrackTwoMax(scopeScalingTrackTwo.getMax());

		if (logger.isDebugEnabled()) {
			logger.debug("current values are: " + getAutoAsByte(trackOneAuto) + " " + scopeScalingTrackOne.getMin()
					+ "-" + scopeScalingTrackOne.getMax() + " --- " + getAutoAsByte(trackTwoAuto) + " "
					+ scopeScalingTrackTwo.getMin() + "-" + scopeScalingTrackTwo.getMax());
		}
	}

	/**
	 * Filling in the current values first makes the write resend the other track and this track's
	 * min/max unchanged. This must come before the single field is changed, or that change would
	 * be overwritten.
	 */
	void writeTrackOneAuto(boolean auto) throws MachineException {
		try {
			// we get the current min/max values as a base
			setCurrentDataToTransferobject();
			if (logger.isDebugEnabled()) {
				logger.debug("write track one auto: " + auto);
			}
			// only change the track one auto value
			scopeScalingWriteProxy.getTransferObject().setTrackOneAuto(getAutoAsByte(auto));
			// If write throws, the scope data scale is not updated. The SensorException reaches
			// the caller wrapped in a MachineException.
			scopeScalingWriteProxy.write();
			commandOperational.updateScopeDataScale();
		} catch (SensorException exception) {
			throw new MachineException(exception);
		}
	}

	/**
	 * Same order as the auto write: load the current state for both tracks, then replace only
	 * track 1's min and max, then write and update the scale.
	 */
	public void writeTrackOneMinMax(int min, int max) throws MachineException {
		try {
			// get the current values as a base
			setCurrentDataToTransferobject();
			if (logger.isDebugEnabled()) {
				logger.debug("write track one min max: " + min + " " + max);
			}
			// change the track one min/max values
			scopeScalingWriteProxy.getTransferObject().setTrackOneMin(min);
			scopeScalingWriteProxy.getTransferObject().setTrackOneMax(max);
			scopeScalingWriteProxy.write();
			commandOperational.updateScopeDataScale();
		} catch (SensorException exception) {
			throw new MachineException(exception);
		}
	}

	/**
	 * Same pattern as writeTrackOneAuto, applied to track 2's auto byte.
	 */
	void writeTrackTwoAuto(boolean auto) throws MachineException {
		try {
			// get the current values as a base
			setCurrentDataToTransferobject();
			if (logger.isDebugEnabled()) {
				logger.debug("write track two auto: " + auto);
			}
			// only change the track two auto value
			scopeScalingWriteProxy.getTransferObject().setTrackTwoAuto(getAutoAsByte(auto));
			scopeScalingWriteProxy.write();
			commandOperational.updateScopeDataScale();
		} catch (SensorException exception) {
			throw new MachineException(exception);
		}
	}

	/**
	 * Same pattern as writeTrackOneMinMax, applied to track 2's min and max.
	 */
	public void writeTrackTwoMinMax(int min, int max) throws MachineException {
		try {
			// get the current values as a base
			setCurrentDataToTransferobject();
			if (logger.isDebugEnabled()) {
				logger.debug("write track two min max: " + min + " " + max);
			}
			// change the track two min/max values
			scopeScalingWriteProxy.getTransferObject().setTrackTwoMin(min);
			scopeScalingWriteProxy.getTransferObject().setTrackTwoMax(max);
			scopeScalingWriteProxy.write();
			commandOperational.updateScopeDataScale();
		} catch (SensorException exception) {
			throw new MachineException(exception);
		}
	}

}
