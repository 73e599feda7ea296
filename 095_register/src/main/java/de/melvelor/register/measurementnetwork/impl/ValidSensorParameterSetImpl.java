/*
 * Holds one sensor's complete parameter set in final fields that the constructor fills once and
 * the getters hand back. The only exception is the measuring method: it is stored in its machine
 * form, and its getter converts it through MeasuringMethodConverter on every call. No argument is
 * checked, so a null passed for an object parameter comes back from the matching getter. The
 * numeric and boolean values are primitives and are returned exactly as given.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.machine.component.sensor.api.AmrDefinitions;
import de.melvelor.register.machine.component.sensor.api.AutomaticGateTracking;
import de.melvelor.register.machine.component.sensor.api.CylinderPosSettings;
import de.melvelor.register.machine.component.sensor.api.FormatSettings;
import de.melvelor.register.machine.component.sensor.api.Gear;
import de.melvelor.register.machine.component.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.machine.component.sensor.api.MarkDefinition;
import de.melvelor.register.machine.component.sensor.api.MarkSetPositions;
import de.melvelor.register.machine.component.sensor.api.MountedRotation;
import de.melvelor.register.machine.component.sensor.api.Parametrize;
import de.melvelor.register.machine.component.sensor.api.ScaleValues;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.measuring.MeasuringMethodConverter;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.commands.MarkCenterGate;
import de.melvelor.register.measurementnetwork.MarkCenterGates;
import de.melvelor.register.measurementnetwork.MeasurandSequence;
import de.melvelor.register.measurementnetwork.ValidSensorParameterSet;

class ValidSensorParameterSetImpl implements ValidSensorParameterSet {
  private final FormatSettings formatSettings;
  private final Gear gear;
  private final Parametrize.RshCamRequestImageType rshCamRequestImageType;
  private final ScaleValues scaleValues;
  private final MountedRotation mountedRotation;
  private final IncrementalEncoderSettings incrementalEncoderSettings;
  private final Trigger trigger;
  private final MarkDefinition markDefinition;
  private final AmrDefinitions amrDefinitions;
  /**
   * Kept as a MeasuringMethod; callers only ever see the SensorMeasuringMethod form produced in
   * getMeasuringMethod.
   */
  private final MeasuringMethod measuringMethod;
  private final MarkSetPositions markSetPositions;
  private final MarkCenterGate markCenterGate;
  private final MarkCenterGates markCenterGates;
  private final MeasurandSequence measurandSequence;
  private final AutomaticGateTracking automaticGateTracking;
  private final CylinderPosSettings cylinderPosSettings;
  /**
   * The numeric start values are primitives, so unlike the object fields above they can never be
   * null.
   */
  private final double initialDistanceZeroPositionToFirstMarkMm;
  private final double initialGateSizeYMm;
  private final int initialFlash;
  /**
   * One value per flash, returned separately by getInitialBrightnessFlashOne and
   * getInitialBrightnessFlashTwo.
   */
  private final int initialBrightnessFlashOne, initialBrightnessFlashTwo;
  private final boolean initialBrightnessAutomatic;
  private final boolean isOnSuccessfulAmrSetAuto;

  /**
   * The parameter order differs from the field order: measurandSequence comes before
   * markSetPositions, which comes before the two gate values. Callers must follow this list.
   * Neighbours of the same type, such as the two doubles, the three ints or the two booleans,
   * would still compile if swapped, so their order needs care.
   */
  ValidSensorParameterSetImpl(FormatSettings formatSettings, Gear gear, Parametrize.RshCamRequestImageType rshCamRequestImageType,
                              ScaleValues scaleValues, MountedRotation mountedRotation, IncrementalEncoderSettings incrementalEncoderSettings,
                              Trigger trigger, MarkDefinition markDefinition, AmrDefinitions amrDefinitions,
                              MeasuringMethod measuringMethod, MeasurandSequence measurandSequence, MarkSetPositions markSetPositions,
                              MarkCenterGate markCenterGate, MarkCenterGates markCenterGates, AutomaticGateTracking automaticGateTracking,
                              CylinderPosSettings cylinderPosSettings,
                              double initialDistanceZeroPositionToFirstMarkMm, double initialGateSizeYMm, int initialFlash,
                              int initialBrightnessFlashOne, int initialBrightnessFlashTwo,
                              boolean initialBrightnessAutomatic, boolean isOnSuccessfulAmrSetAuto) {
    // Object arguments are stored by reference with no copy, so later changes to those objects are
    // visible through the getters.
    this.formatSettings = formatSettings;
    this.gear = gear;
    this.rshCamRequestImageType = rshCamRequestImageType;
    this.scaleValues = scaleValues;
    this.mountedRotation = mountedRotation;
    this.incrementalEncoderSettings = incrementalEncoderSettings;
    this.trigger = trigger;
    this.markDefinition = markDefinition;
    this.amrDefinitions = amrDefinitions;
    this.measuringMethod = measuringMethod;
    this.measurandSequence = measurandSequence;
    this.markCenterGate = markCenterGate;
    this.markCenterGates = markCenterGates;
    this.markSetPositions = markSetPositions;
    this.automaticGateTracking = automaticGateTracking;
    this.cylinderPosSettings = cylinderPosSettings;
    this.initialDistanceZeroPositionToFirstMarkMm = initialDistanceZeroPositionToFirstMarkMm;
    this.initialGateSizeYMm = initialGateSizeYMm;
    this.initialFlash = initialFlash;
    this.initialBrightnessFlashOne = initialBrightnessFlashOne;
    this.initialBrightnessFlashTwo = initialBrightnessFlashTwo;
    this.initialBrightnessAutomatic = initialBrightnessAutomatic;
    this.isOnSuccessfulAmrSetAuto = isOnSuccessfulAmrSetAuto;
  }

  @Override
  public FormatSettings getFormatSettings() {
    return formatSettings;
  }

  @Override
  public Gear getGear() {
    return gear;
  }

  @Override
  public ScaleValues getScaleValues() {
    return scaleValues;
  }

  @Override
  public Parametrize.RshCamRequestImageType getRshCamRequestImageType() {
    return rshCamRequestImageType;
  }

  @Override
  public MountedRotation getMountedRotation() {
    return mountedRotation;
  }

  @Override
  public IncrementalEncoderSettings getIncrementalEncoderSettings() {
    return incrementalEncoderSettings;
  }

  @Override
  public Trigger getTrigger() {
    return trigger;
  }

  @Override
  public SensorMeasuringMethod getMeasuringMethod() {
    // Conversion runs on each call, so the result is whatever MeasuringMethodConverter gives for
    // the stored value at that moment. A null stored value is passed straight to the converter.
    return MeasuringMethodConverter.getSensorMeasuringMethod(this.measuringMethod);
  }

  @Override
  public MarkCenterGate getMarkCenterGate() {
    return markCenterGate;
  }

  @Override
  public MarkCenterGates getMarkCenterGates() {
    return markCenterGates;
  }

  @Override
  public AutomaticGateTracking getAutomaticGateTracking() {
    return automaticGateTracking;
  }

  @Override
  public CylinderPosSettings getCylinderPosSettings() {
    return cylinderPosSettings;
  }

  @Override
  public double getInitialDistanceZeroPositionToFirstMarkMm() {
    return initialDistanceZeroPositionToFirstMarkMm;
  }

  @Override
  public double getInitialGateSizeYMm() {
    return initialGateSizeYMm;
  }

  @Override
  public MarkDefinition getMarkDefinition() {
    return markDefinition;
  }

  @Override
  public AmrDefinitions getAmrDefinitions() {
    return amrDefinitions;
  }

  @Override
  public MeasurandSequence getMeasurandSequence() {
    return measurandSequence;
  }

  @Override
  public MarkSetPositions getMarkSetPositions() {
    return markSetPositions;
  }

  @Override
  public int getInitialFlash() {
    return initialFlash;
  }

  @Override
  public int getInitialBrightnessFlashOne() {
    return initialBrightnessFlashOne;
  }

  @Override
  public int getInitialBrightnessFlashTwo() {
    return initialBrightnessFlashTwo;
  }

  @Override
  public boolean isInitialBrightnessAutomatic() {
    // Returned as passed to the constructor; no automatic-brightness logic runs in this class.
    return initialBrightnessAutomatic;
  }

  @Override
  public boolean isOnSuccessfulAmrSetAuto() {
    // A plain stored flag, set only through the constructor's last argument.
    return isOnSuccessfulAmrSetAuto;
  }
}
