/*
 * Immutable bundle of all event-definition inputs that EventDefinitionsWriter copies into an
 * EventDefinitionsTransferObject. It holds eight references: one acceleration threshold with two
 * ramps, one low-speed threshold, one splice setting, two outlier thresholds, and three plain
 * EventProcessingParameter values for manual motor command, external disable and external signal
 * controller disable. Nothing is validated here, and the writer dereferences every reference, so
 * each must be non-null before writing.
 */
package de.melvelor.register.machine.events.params.writers;

public class EventDefinitionsParameter {
  private final AccelerationThresholdParameter accelerationThtresholdParameter;
  private final LowSpeedThresholdParameter lowSpeedThresholdParameter;
  private final SpliceParameter spliceParameter;
  private final OutlierThresholdParameter outlierThresholdParameter;
  /**
   * Second outlier setting; it is written to the target's getOutlierThresholdEvent slot, separate
   * from the one above.
   */
  private final OutlierThresholdParameter outlierThresholdParameterEvent;
  /**
   * The next three carry only the two format words and are passed straight to
   * EventProcessingWriter.
   */
  private final EventProcessingParameter eventProcessingManualMotorCommand;
  private final EventProcessingParameter eventProcessingExternalDisable;
  private final EventProcessingParameter eventProcessingExternalSignalControllerDisable;

  /**
   * The two OutlierThresholdParameter arguments, and the three EventProcessingParameter arguments,
   * each share a type, so the compiler cannot catch them being passed in the wrong order.
   */
  public EventDefinitionsParameter(final AccelerationThresholdParameter accelerationThtresholdParameter,
                                   final LowSpeedThresholdParameter lowSpeedThresholdParameter,
                                   final SpliceParameter spliceParameter,
                                   final OutlierThresholdParameter outlierThresholdParameter,
                                   final OutlierThresholdParameter outlierThresholdParameterEvent,
                                   final EventProcessingParameter eventProcessingManualMotorCommand,
                                   final EventProcessingParameter eventProcessingExternalDisable,
                                   final EventProcessingParameter eventProcessingExternalSignalControllerDisable) {
    this.accelerationThtresholdParameter = accelerationThtresholdParameter;
    this.lowSpeedThresholdParameter = lowSpeedThresholdParameter;
    this.spliceParameter = spliceParameter;
    this.outlierThresholdParameter = outlierThresholdParameter;
    this.outlierThresholdParameterEvent = outlierThresholdParameterEvent;
    this.eventProcessingManualMotorCommand = eventProcessingManualMotorCommand;
    this.eventProcessingExternalDisable = eventProcessingExternalDisable;
    this.eventProcessingExternalSignalControllerDisable = eventProcessingExternalSignalControllerDisable;
  }

  public AccelerationThresholdParameter getAccelerationThtresholdParameter() {
    return accelerationThtresholdParameter;
  }

  public LowSpeedThresholdParameter getLowSpeedThresholdParameter() {
    return lowSpeedThresholdParameter;
  }

  public SpliceParameter getSpliceParameter() {
    return spliceParameter;
  }

  public OutlierThresholdParameter getOutlierThresholdParameter() {
    return outlierThresholdParameter;
  }

  public OutlierThresholdParameter getOutlierThresholdParameterEvent() {
    return outlierThresholdParameterEvent;
  }

  public EventProcessingParameter getEventProcessingManualMotorCommand() {
    return eventProcessingManualMotorCommand;
  }

  public EventProcessingParameter getEventProcessingExternalDisable() {
    return eventProcessingExternalDisable;
  }

  public EventProcessingParameter getEventProcessingExternalSignalControllerDisable() {
    return eventProcessingExternalSignalControllerDisable;
  }
}
