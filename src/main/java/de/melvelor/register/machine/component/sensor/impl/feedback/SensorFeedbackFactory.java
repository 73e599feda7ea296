/*
 * Assembles the feedback side of one sensor: it creates a new adapter for each kind of process
 * data, builds two fibre optics with their own calibrate adapters, and hands everything to
 * SensorFeedbackImpl. The mode listenable, AME state transition manager, illumination and gate
 * info listeners, flash selection and live image variant are not created here but come from the
 * caller, which keeps its own references to them. Parts that need the sensor index, box id,
 * communication proxy or EtherCAT diagnostics receive them at construction, so the factory is the
 * only place where those inputs meet the adapters.
 */
package de.melvelor.register.machine.component.sensor.impl.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.impl.connectivity.CommunicationProxy;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusCalibration;
import de.melvelor.register.machine.component.sensor.impl.processdata.amestate.AmeStateAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.brightnessautomatic.BrightnessAutomaticStateAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.calibrate.CalibrateStateAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.calibration.CalibrationStateAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.gateinfo.GateInfoStatusListener;
import de.melvelor.register.machine.component.sensor.impl.processdata.gatetracking.GateTrackingStateAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.illumination.IlluminationStatusListener;
import de.melvelor.register.machine.component.sensor.impl.processdata.incencdifference.IncEncDifferenceAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.LiveImageFeedbackAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimagemillis.LiveImageMillisFactory;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimagemillis.LiveImageMillisListenable;
import de.melvelor.register.machine.component.sensor.impl.processdata.measurestate.MeasureStateAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.parametrized.ParametrizedAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.reset.ResetTransitionAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.speed.SensorSpeedAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.zeropositiondone.ZeroPositionDoneListener;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageType;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;

import java.util.ArrayList;
import java.util.List;

public class SensorFeedbackFactory {

  /**
   * Every call builds new adapter instances, so two calls for the same sensor index give two
   * feedback objects whose adapters are separate, sharing only the objects passed in as arguments.
   */
  public static SensorFeedbackImpl create(int sensorIndex, BoxId boxId, CommunicationProxy communicationProxy, Listenable<Mode> modeListenable, Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable, DefaultPropertyManager<AmeStateTransition> ameStateTransitionPropertyManager, IlluminationStatusListener illuminationStatusListener, GateInfoStatusListener gateInfoStatusListener, Listenable<Integer> flashSelectionListenable, Listenable<ScaleLiveImage.ScaleFactor> scaleFactorListenable, RequestImageType requestImageType, DiagnosticsEthercat diagnosticsEthercat) {

    LiveImageFeedbackAdapter liveImageFeedbackAdapter = new LiveImageFeedbackAdapter();

    // The minimum live image interval is derived from the live image variant, scale factor and
    // requested image type; the result is passed straight to SensorFeedbackImpl.
    LiveImageMillisListenable liveImageMillisListenable = LiveImageMillisFactory.create(liveImageSensorVariantListenable, scaleFactorListenable, requestImageType);

    GateTrackingStateAdapter gateTrackingStateAdapter = new GateTrackingStateAdapter();
    AmeStateAdapter ameStateAdapter = new AmeStateAdapter();
    BrightnessAutomaticStateAdapter brightnessAutomaticStateAdapter = new BrightnessAutomaticStateAdapter();
    // Each calibrate adapter is tied to the sensor index and a fibre optic number: FIBRE_OPTIC_ONE
    // pairs with FibreOpticImpl index 1 and FIBRE_OPTIC_TWO with index 2. The list keeps that
    // order, so getFibreOpticList returns fibre one first.
    CalibrateStateAdapter calibrateStateAdapterOne = new CalibrateStateAdapter(sensorIndex, StatusCalibration.FibreOpticNumber.FIBRE_OPTIC_ONE);
    CalibrateStateAdapter calibrateStateAdapterTwo = new CalibrateStateAdapter(sensorIndex, StatusCalibration.FibreOpticNumber.FIBRE_OPTIC_TWO);
    List<FibreOpticImpl> fibreOpticList = new ArrayList<>();
    fibreOpticList.add(new FibreOpticImpl(1, calibrateStateAdapterOne));
    fibreOpticList.add(new FibreOpticImpl(2, calibrateStateAdapterTwo));

    CalibrationStateAdapter calibrationStateAdapter = new CalibrationStateAdapter();
    // The zero position listener writes through the encoder zero-to-zero proxy of the
    // communication proxy, and the speed adapter combines that proxy's speed listenable with the
    // mode listenable.
    ZeroPositionDoneListener zeroPositionDoneListener = new ZeroPositionDoneListener(communicationProxy.getEncoderZeroToZeroWriteProxy());
    SensorSpeedAdapter sensorSpeedAdapter = new SensorSpeedAdapter(communicationProxy.getSensorSpeedListenable(), modeListenable);
    // The sensor index goes to this adapter, the reset transition adapter, the parametrized
    // adapter and both calibrate adapters.
    IncEncDifferenceAdapter incEncDifferenceAdapter = new IncEncDifferenceAdapter(sensorIndex);
    MeasureStateAdapter measureStateAdapter = new MeasureStateAdapter();
    // The only part here that receives the box id and the EtherCAT diagnostics.
    ResetTransitionAdapter resetTransitionAdapter = new ResetTransitionAdapter(sensorIndex, boxId, diagnosticsEthercat);
    ParametrizedAdapter parametrizedAdapter = new ParametrizedAdapter(sensorIndex);
    // Nineteen positional arguments whose order follows the SensorFeedbackImpl constructor, not
    // its field order; when adding a part, match the parameter list exactly.
    return new SensorFeedbackImpl(liveImageFeedbackAdapter, liveImageMillisListenable, gateTrackingStateAdapter, ameStateAdapter, ameStateTransitionPropertyManager, measureStateAdapter, gateInfoStatusListener, brightnessAutomaticStateAdapter, illuminationStatusListener, flashSelectionListenable, fibreOpticList, modeListenable, liveImageSensorVariantListenable, calibrationStateAdapter, zeroPositionDoneListener, sensorSpeedAdapter, incEncDifferenceAdapter, resetTransitionAdapter, parametrizedAdapter);
  }

}
