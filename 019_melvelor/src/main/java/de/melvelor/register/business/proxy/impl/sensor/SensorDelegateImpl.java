/*
 * Represents one sensor, bundling its identity (index, PLC index, print unit, variant) with
 * command, feedback, parameter, status and live-image collaborators that it receives fully built.
 * The constructor only stores these; init wires the feedback adapters and the centre-gate listener
 * to the sensor's operational and calibration status listenables and to the incremental-encoder
 * difference stream, then starts two polling loops. dispose stops the loops and removes the same
 * listeners, so init and dispose must be called as a pair. parametrize derives a format range and
 * an enabled flag from the job settings and passes them, together with the raw settings, to the
 * parameter delegate, the commands, the feedback and the live image reader.
 */
package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.AutomaticGateTracking;
import de.melvelor.register.business.proxy.impl.sensor.api.CylinderPosSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.FormatSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.Gear;
import de.melvelor.register.business.proxy.impl.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPositions;
import de.melvelor.register.business.proxy.impl.sensor.api.MountedRotation;
import de.melvelor.register.business.proxy.impl.sensor.api.ScaleValues;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorCommands;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorFeedback;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorMeasuringMethod;
import de.melvelor.register.business.proxy.impl.sensor.api.Trigger;
import de.melvelor.register.business.proxy.impl.sensor.api.Variant;
import de.melvelor.register.business.proxy.impl.sensor.commands.SensorCommandsImpl;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.IncEncDifferenceTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorControlStatusImpl;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusCalibration;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;
import de.melvelor.register.business.proxy.impl.sensor.feedback.FibreOpticImpl;
import de.melvelor.register.business.proxy.impl.sensor.feedback.SensorFeedbackImpl;
import de.melvelor.register.business.proxy.impl.sensor.params.SensorParameterDelegate;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageReader;

public class SensorDelegateImpl implements SensorDelegate {

	private final int sensorIndex;
	/**
	 * Supplied by the creator; Plugin passes the sensor index plus one.
	 */
	private final short sensorPlcIndex;
	/**
	 * Repository groups delegates by this value.
	 */
	private final int mountedAtPrintUnitIndex;
	private final Variant variant;
	private final SensorIdentification sensorIdentification;
	private final SensorConfiguration sensorConfiguration;
	private final SensorParameterDelegate parameterDelegate;
	private final SensorCommandsImpl sensorCommands;
	private final SensorFeedbackImpl sensorFeedbackImpl;
	private final LiveImageReader liveImageReader;
	private final SensorControlStatusImpl controlStatus;
	private final Listenable<IncEncDifferenceTransferObject> incEncDifferenceListenable;

	/**
	 * Built once because every input is final; toString returns it unchanged.
	 */
	private final String stringRepresentation;

	/**
	 * Package-private, so delegates are created only within this package. Construction wires
	 * nothing; init does that.
	 */
	SensorDelegateImpl(int sensorIndex, short sensorPlcIndex, int mountedAtPrintUnitIndex, SensorIdentification sensorIdentification,
			SensorConfiguration sensorConfiguration, Variant variant, SensorParameterDelegate sensorParameterDelegate,
			SensorControlStatusImpl sensorControlStatus, Listenable<IncEncDifferenceTransferObject> incEncDifferenceListenable,
			LiveImageReader liveImageReader, SensorFeedbackImpl sensorFeedbackImpl, SensorCommandsImpl sensorCommands) {

		this.sensorIndex = sensorIndex;
		this.sensorPlcIndex = sensorPlcIndex;
		this.variant = variant;
		this.sensorIdentification = sensorIdentification;
		this.mountedAtPrintUnitIndex = mountedAtPrintUnitIndex;
		this.sensorConfiguration = sensorConfiguration;
		// Reads the variant and the identification here, so a null for either fails construction.
		this.stringRepresentation = "[SensorDelegateImpl(sensorIndex=" + sensorIndex + ", variant=" + variant.getSensorVariant() + ", mountedAtPrintUnitIndex="
				+ mountedAtPrintUnitIndex + ", sensorIdentification:" + sensorIdentification.getIdentification() + " )]";
		this.parameterDelegate = sensorParameterDelegate;
		this.controlStatus = sensorControlStatus;
		this.incEncDifferenceListenable = incEncDifferenceListenable;
		this.liveImageReader = liveImageReader;
		this.sensorFeedbackImpl = sensorFeedbackImpl;
		this.sensorCommands = sensorCommands;
	}

	void init() {
		// The one operational-status listenable receives eight listeners: the centre-gate listener
		// and seven feedback adapters.
		final Listenable<StatusOperational> statusOpListenable = this.controlStatus.getStatusRepository().getStatusOperational().getListenable();

		// Operational status
		statusOpListenable.addListener(sensorCommands.getCenterGateImpl().getStatusOperationalListener());
		statusOpListenable.addListener(sensorFeedbackImpl.getGateTrackingStateAdapter());
		statusOpListenable.addListener(sensorFeedbackImpl.getMeasureStateAdapter());
		statusOpListenable.addListener(sensorFeedbackImpl.getAmeStateAdapter());
		statusOpListenable.addListener(sensorFeedbackImpl.getGateInfoStatusListener());
		statusOpListenable.addListener(sensorFeedbackImpl.getZeroPositionDoneListener());
		statusOpListenable.addListener(sensorFeedbackImpl.getIlluminationStatusListener());
		statusOpListenable.addListener(sensorFeedbackImpl.getBrightnessAutomaticStateAdapter());
		// IncEnc delta
		this.incEncDifferenceListenable.addListener(sensorFeedbackImpl.getIncEncDifferenceAdapter());
		// Calibration status
		final Listenable<StatusCalibration> statusCalListenable = this.controlStatus.getStatusRepository().getStatusCalibration().getListenable();
		// Each fibre optic gets its own calibration adapter, added ahead of the general
		// calibration adapter.
		for (FibreOpticImpl fibreOpticImpl : sensorFeedbackImpl.getFibreOpticImplList()) {
			statusCalListenable.addListener(fibreOpticImpl.getCalibrateStateAdapter());
		}
		statusCalListenable.addListener(sensorFeedbackImpl.getCalibrationStateAdapter());
		// The loops start last, after every listener is attached.
		startLoops();
	}

	void dispose() {
		// Stopping only clears each loop's running flag; it does not wait for the loops to end.
		stopLoops();

		// The listenables are looked up again instead of being kept from init. The removals
		// reverse the order of the additions.
		final Listenable<StatusCalibration> statusCalListenable = this.controlStatus.getStatusRepository().getStatusCalibration().getListenable();
		statusCalListenable.removeListener(sensorFeedbackImpl.getCalibrationStateAdapter());
		for (FibreOpticImpl fibreOpticImpl : sensorFeedbackImpl.getFibreOpticImplList()) {
			statusCalListenable.removeListener(fibreOpticImpl.getCalibrateStateAdapter());
		}
		this.incEncDifferenceListenable.removeListener(sensorFeedbackImpl.getIncEncDifferenceAdapter());
		final Listenable<StatusOperational> statusOpListenable = this.controlStatus.getStatusRepository().getStatusOperational().getListenable();
		statusOpListenable.removeListener(sensorFeedbackImpl.getBrightnessAutomaticStateAdapter());
		statusOpListenable.removeListener(sensorFeedbackImpl.getIlluminationStatusListener());
		statusOpListenable.removeListener(sensorFeedbackImpl.getZeroPositionDoneListener());
		statusOpListenable.removeListener(sensorFeedbackImpl.getGateInfoStatusListener());
		statusOpListenable.removeListener(sensorFeedbackImpl.getGateTrackingStateAdapter());
		statusOpListenable.removeListener(sensorFeedbackImpl.getAmeStateAdapter());
		statusOpListenable.removeListener(sensorFeedbackImpl.getMeasureStateAdapter());
		statusOpListenable.removeListener(sensorCommands.getCenterGateImpl().getStatusOperationalListener());

		// The speed adapter is disposed here although init never registers it.
		sensorFeedbackImpl.getSpeedAdapter().dispose();
	}

	@Override
	public int getIndex() {
		return sensorIndex;
	}

	@Override
	public short getPlcIndex() {
		return sensorPlcIndex;
	}

	@Override
	public Variant getVariant() {
		return variant;
	}

	@Override
	public SensorIdentification getSensorIdentification() {
		return sensorIdentification;
	}

	@Override
	public int getMountedAtPrintUnitIndex() {
		return mountedAtPrintUnitIndex;
	}

	@Override
	public SensorConfiguration.MaxNumberOfMeasurableMarks getMaxNumberOfMeasurableMarks() {
		return sensorConfiguration.getMaxNumberOfMeasurableMarks();
	}

	public void parametrize(IPartialMarkFieldFacade partialMarkFieldFacade, MarkSetPositions markSetPositions, SensorMeasuringMethod measuringMethod,
			FormatSettings formatSettings, Gear gear, ScaleValues scaleValues, MountedRotation mountedRotation, CylinderPosSettings cylinderPosSettings,
			IncrementalEncoderSettings incrementalEncoderSettings, Trigger trigger, AutomaticGateTracking automaticGateTracking,
			double distanceZeroPositionToFirstMarkOffsetMm, boolean enableCanChangeGatePosition) throws SensorException {
		// The format height is converted from micrometres to millimetres. The cast to double comes
		// before the division, so 450500 µm gives 450.5 mm rather than 450. The range runs from 0
		// to that value.
		DoubleRange formatRangeMm = new DoubleRange(0.0d, (double) formatSettings.getFormatSizeYMicrometer() / 1000);
		// A sensor with no mark set positions is parametrised as disabled.
		boolean isEnabled = markSetPositions.getMarkSetPositions().size() > 0;
		// The parameter delegate also receives the sensor configuration. If it throws a
		// SensorException, the commands, feedback and live image reader keep their previous
		// settings.
		this.parameterDelegate.parametrize(partialMarkFieldFacade, markSetPositions, measuringMethod, formatSettings, gear, scaleValues, mountedRotation,
				cylinderPosSettings, sensorConfiguration, incrementalEncoderSettings, trigger);

		// True only for the WEB_CYLINDER method on a sensor whose absolute encoder is a TR_CE65M;
		// any other method or encoder disables those commands.
		boolean areZeroToPosXCommandsSupported = (measuringMethod.equals(SensorMeasuringMethod.WEB_CYLINDER)
				&& (sensorConfiguration.getAbsoluteEncoderType() instanceof SensorConfiguration.TR_CE65M));
		sensorCommands.parametrize(isEnabled, formatRangeMm, automaticGateTracking, areZeroToPosXCommandsSupported,
				distanceZeroPositionToFirstMarkOffsetMm, enableCanChangeGatePosition);
		sensorFeedbackImpl.parametrize(distanceZeroPositionToFirstMarkOffsetMm);
		// Only the live image reader is parametrised while holding this delegate's monitor.
		synchronized (this) {
			liveImageReader.parametrize(formatRangeMm, distanceZeroPositionToFirstMarkOffsetMm);
		}
	}
	
	private void startLoops() {
		// Each loop's running flag is set before the loop is started.
		sensorFeedbackImpl.getGateInfoLoop().setRunning(true);
		sensorFeedbackImpl.getGateInfoLoop().start();
		sensorFeedbackImpl.getIlluminationLoop().setRunning(true);
		sensorFeedbackImpl.getIlluminationLoop().start();
	}

	private void stopLoops() {
		// The illumination loop is stopped first, the reverse of the start order.
		sensorFeedbackImpl.getIlluminationLoop().setRunning(false);
		sensorFeedbackImpl.getGateInfoLoop().setRunning(false);
	}

	@Override
	public SensorConfiguration getConfiguration() {
		return this.sensorConfiguration;
	}

	@Override
	public SensorCommands getCommands() {
		return this.sensorCommands;
	}

	@Override
	public SensorFeedback getFeedback() {
		return this.sensorFeedbackImpl;
	}

	@Override
	public String toString() {
		return this.stringRepresentation;
	}

}
