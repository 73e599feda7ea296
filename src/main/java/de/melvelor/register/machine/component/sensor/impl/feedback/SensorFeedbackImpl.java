/*
 * Gives read access to everything one sensor reports back. Most interface methods return the
 * listenable of the matching adapter or listener, and extra public getters hand out the adapters
 * themselves to the code that feeds process data into them. Beyond the references set once in the
 * constructor, the object holds no state of its own. parametrize forwards to a single listener.
 * reset calls reset on ten parts and initialize on the AME state transition property.
 */
package de.melvelor.register.machine.component.sensor.impl.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.FibreOptic;
import de.melvelor.register.machine.component.sensor.api.MeasureState;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.api.SensorFeedback;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.component.sensor.api.Speed;
import de.melvelor.register.machine.component.sensor.impl.processdata.amestate.AmeStateAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.brightnessautomatic.BrightnessAutomaticStateAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.calibration.CalibrationStateAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.gateinfo.GateInfoStatusListener;
import de.melvelor.register.machine.component.sensor.impl.processdata.gatetracking.GateTrackingStateAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.illumination.IlluminationStatusListener;
import de.melvelor.register.machine.component.sensor.impl.processdata.incencdifference.IncEncDifferenceAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.LiveImageFeedbackAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimagemillis.LiveImageMillisListenable;
import de.melvelor.register.machine.component.sensor.impl.processdata.measurestate.MeasureStateAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.parametrized.ParametrizedAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.reset.ResetTransitionAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.speed.SensorSpeedAdapter;
import de.melvelor.register.machine.component.sensor.impl.processdata.zeropositiondone.ZeroPositionDoneListener;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machine.processor.api.measurement.feedback.BrightnessAutomaticState;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateTrackingState;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;

import java.util.ArrayList;
import java.util.List;

public class SensorFeedbackImpl implements SensorFeedback {
  private final LiveImageFeedbackAdapter liveImageFeedbackAdapter;
  /**
   * Source of the minimum live image interval returned by
   * getLiveImageMinIntervallMillisListenable; reset does not touch it.
   */
  private final LiveImageMillisListenable liveImmageMillis;
  private final GateTrackingStateAdapter gateTrackingStateAdapter;
  private final AmeStateAdapter ameStateAdapter;
  /**
   * The caller of the factory keeps its own reference to this manager, so values set through its
   * changeable side anywhere reach the listeners of getAmeStateTransitionListenable.
   */
  private final DefaultPropertyManager<AmeStateTransition> ameStateTransitionPropertyManager;
  private final MeasureStateAdapter measureStateAdapter;
  private final GateInfoStatusListener gateInfoStatusListener;
  private final BrightnessAutomaticStateAdapter brightnessAutomaticStateAdapter;
  private final IlluminationStatusListener illuminationStatusListener;
  /**
   * Like the mode and live image variant listenables, this one is returned exactly as received,
   * with no adapter in between, and reset leaves it alone.
   */
  private final Listenable<Integer> flashSelectionListenable;
  /**
   * Fibre optics in factory order, index 1 then 2; the list object built by the factory is stored
   * as it is.
   */
  private final List<FibreOpticImpl> fibreOpticList;
  private final Listenable<Mode> modeListenable;
  private final Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable;
  private final IncEncDifferenceAdapter incEncDifferenceAdapter;
  private final ResetTransitionAdapter resetTransitionAdapter;
  private final ParametrizedAdapter parametrizedAdapter;
  private final CalibrationStateAdapter calibrationStateAdapter;
  private final ZeroPositionDoneListener zeroPositionDoneListener;
  private final SensorSpeedAdapter sensorSpeedAdapter;


  /**
   * Package-private, so instances come from SensorFeedbackFactory. The parameters are positional,
   * and their order differs from the field order; for example, gateInfoStatusListener comes before
   * brightnessAutomaticStateAdapter here.
   */
  SensorFeedbackImpl(LiveImageFeedbackAdapter liveImageFeedbackAdapter, LiveImageMillisListenable liveImmageMillis, GateTrackingStateAdapter gateTrackingStateAdapter, AmeStateAdapter ameStateAdapter, DefaultPropertyManager<AmeStateTransition> ameStateTransitionPropertyManager, MeasureStateAdapter measureStateAdapter, GateInfoStatusListener gateInfoStatusListener, BrightnessAutomaticStateAdapter brightnessAutomaticStateAdapter, IlluminationStatusListener illuminationStatusListener, Listenable<Integer> flashSelectionListenable, List<FibreOpticImpl> fibreOpticList, Listenable<Mode> modeListenable, Listenable<SensorLiveImageVariant> liveImageSensorVariantListenable, CalibrationStateAdapter calibrationStateAdapter, ZeroPositionDoneListener zeroPositionDoneListener, SensorSpeedAdapter sensorSpeedAdapter, IncEncDifferenceAdapter incEncDifferenceAdapter, ResetTransitionAdapter resetTransitionAdapter, ParametrizedAdapter parametrizedAdapter) {
    this.liveImageFeedbackAdapter = liveImageFeedbackAdapter;
    this.liveImmageMillis = liveImmageMillis;
    this.gateTrackingStateAdapter = gateTrackingStateAdapter;
    this.ameStateAdapter = ameStateAdapter;
    this.ameStateTransitionPropertyManager = ameStateTransitionPropertyManager;
    this.measureStateAdapter = measureStateAdapter;
    this.brightnessAutomaticStateAdapter = brightnessAutomaticStateAdapter;
    this.gateInfoStatusListener = gateInfoStatusListener;
    this.illuminationStatusListener = illuminationStatusListener;
    this.flashSelectionListenable = flashSelectionListenable;
    this.fibreOpticList = fibreOpticList;
    this.modeListenable = modeListenable;
    this.liveImageSensorVariantListenable = liveImageSensorVariantListenable;
    this.calibrationStateAdapter = calibrationStateAdapter;
    this.zeroPositionDoneListener = zeroPositionDoneListener;
    this.sensorSpeedAdapter = sensorSpeedAdapter;
    this.incEncDifferenceAdapter = incEncDifferenceAdapter;
    this.resetTransitionAdapter = resetTransitionAdapter;
    this.parametrizedAdapter = parametrizedAdapter;
  }


  /**
   * @return Letzter Wert der Prozessdaten der AME-State
   * @see #getAmeStateAdapter()
   */
  @Override
  public Listenable<AmeState> getAmeStateListenable() {
    return this.ameStateAdapter.getAmeStateListenable();
  }

  /**
   * @return Adapter für die Prozessdaten der AME-State.
   * @see #getAmeStateListenable()
   */
  public AmeStateAdapter getAmeStateAdapter() {
    return this.ameStateAdapter;
  }

  @Override
  public Listenable<AmeStateTransition> getAmeStateTransitionListenable() {
    // Returns the listenable view of the manager passed in at construction rather than an
    // adapter's property.
    return this.ameStateTransitionPropertyManager.getListenable();
  }

  @Override
  public Listenable<MeasureState> getMeasureStateListenable() {
    return this.measureStateAdapter.getMeasureStateListenable();
  }

  public MeasureStateAdapter getMeasureStateAdapter() {
    return this.measureStateAdapter;
  }

  @Override
  public Listenable<GateTrackingState> getGateTrackingStateListenable() {
    return this.gateTrackingStateAdapter.getGateTrackingStateListenable();
  }

  public GateTrackingStateAdapter getGateTrackingStateAdapter() {
    return this.gateTrackingStateAdapter;
  }

  @Override
  public Listenable<SensorGateInfo> getSensorGateInfoListenable() {
    // Gate info and illumination come from listeners rather than adapters but are exposed the same
    // way: the listenable for readers and the listener itself through a separate getter.
    return this.gateInfoStatusListener.getSensorGateInfoListenable();
  }

  public GateInfoStatusListener getGateInfoStatusListener() {
    return this.gateInfoStatusListener;
  }

  public IlluminationStatusListener getIlluminationStatusListener() {
    return this.illuminationStatusListener;
  }

  @Override
  public Listenable<Integer> getFlashSelectionListenable() {
    return this.flashSelectionListenable;
  }

  public BrightnessAutomaticStateAdapter getBrightnessAutomaticStateAdapter() {
    return this.brightnessAutomaticStateAdapter;
  }

  @Override
  public Listenable<BrightnessAutomaticState> getBrightnessAutomaticStateListenable() {
    return this.brightnessAutomaticStateAdapter.getBrightnessAutomaticStateListenable();
  }

  @Override
  public Listenable<Integer> getBrightnessFlashOneListenable() {
    // Both flash brightness listenables come from the one illumination listener, so they follow
    // its reset together.
    return this.illuminationStatusListener.getFlashOneBrightnessListenable();
  }

  @Override
  public Listenable<Integer> getBrightnessFlashTwoListenable() {
    return this.illuminationStatusListener.getFlashTwoBrightnessListenable();
  }

  @Override
  public Listenable<SensorImage> getSensorLiveImageListenable() {
    return this.liveImageFeedbackAdapter.getLiveImageListenable();
  }

  public LiveImageFeedbackAdapter getLiveImageFeedback() {
    return this.liveImageFeedbackAdapter;
  }

  @Override
  public Listenable<Integer> getLiveImageMinIntervallMillisListenable() {
    return this.liveImmageMillis.getLiveImageMillisListenable();
  }

  @Override
  public List<FibreOptic> getFibreOpticList() {
    // Builds a new ArrayList on each call, widening FibreOpticImpl to the FibreOptic interface.
    // Changing the returned list leaves the stored one intact, but the elements are the same
    // objects.
    return new ArrayList<FibreOptic>(this.fibreOpticList);
  }

  public List<FibreOpticImpl> getFibreOpticImplList() {
    // Returns the stored list itself, not a copy, so changes made through it alter what later
    // calls of getFibreOpticList copy.
    return this.fibreOpticList;
  }

  public CalibrationStateAdapter getCalibrationStateAdapter() {
    return this.calibrationStateAdapter;
  }

  public ZeroPositionDoneListener getZeroPositionDoneListener() {
    return zeroPositionDoneListener;
  }

  @Override
  public Listenable<Mode> getModeListenable() {
    return modeListenable;
  }

  @Override
  public Listenable<SensorLiveImageVariant> getLiveImageSensorVariantListenable() {
    return liveImageSensorVariantListenable;
  }

  @Override
  public Listenable<Speed> getSpeedListenable() {
    // The speed comes from the adapter built on the communication proxy's speed listenable and the
    // mode listenable.
    return this.sensorSpeedAdapter.getSpeedListenable();
  }

  /**
   * @return Adapter für die Geschwindigkeit des Sensors
   */
  public SensorSpeedAdapter getSpeedAdapter() {
    return this.sensorSpeedAdapter;
  }

  @Override
  public Listenable<ResetTransitionAdapter.ResetTransition> getResetTransitionListenable() {
    return this.resetTransitionAdapter.getResetTransitionListenable();
  }

  public ResetTransitionAdapter getResetTransitionAdapter() {
    return this.resetTransitionAdapter;
  }

  @Override
  public Listenable<ParametrizedAdapter.ParametrizedState> getParametrizedStateListenable() {
    return this.parametrizedAdapter.getParametrizedStateListenable();
  }

  public ParametrizedAdapter getParametrizedStateAdapter() {
    return this.parametrizedAdapter;
  }

  public IncEncDifferenceAdapter getIncEncDifferenceAdapter() {
    return this.incEncDifferenceAdapter;
  }

  public void parametrize() {
    // Only the gate info listener is parametrised; no other part is called here.
    this.gateInfoStatusListener.parametrize();
  }

  public void reset() {
    // Gate info is reset first, then the AME state and its transition property, then the remaining
    // parts. The measure state, calibration state, speed, fibre optic calibrate adapters, live
    // image interval and the stored listenables are not reset.
    this.gateInfoStatusListener.reset();
    this.ameStateAdapter.reset();
    // The transition manager is brought back through its changeable side's initialize rather than
    // a reset call like the adapters.
    this.ameStateTransitionPropertyManager.getChangeable().initialize();
    this.gateTrackingStateAdapter.reset();
    this.zeroPositionDoneListener.reset();
    this.illuminationStatusListener.reset();
    this.brightnessAutomaticStateAdapter.reset();
    this.liveImageFeedbackAdapter.reset();
    this.incEncDifferenceAdapter.reset();
    this.resetTransitionAdapter.reset();
    this.parametrizedAdapter.reset();
  }
}
