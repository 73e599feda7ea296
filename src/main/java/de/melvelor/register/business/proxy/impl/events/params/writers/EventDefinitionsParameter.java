/*
 * Immutable bundle of every event-definition input that EventDefinitionsWriter copies into an
 * EventDefinitionsTransferObject. It holds the acceleration thresholds, the low-speed threshold,
 * the splice input, two outlier thresholds and three format-only entries. The constructor stores
 * each reference as given with no null checks, so a missing part surfaces only when the writer
 * dereferences it.
 */
package de.melvelor.register.business.proxy.impl.events.params.writers;

public class EventDefinitionsParameter {

    private final AccelerationThresholdParameter accelerationThtresholdParameter;
    private final LowSpeedThresholdParameter lowSpeedThresholdParameter;
    private final SpliceParameter spliceParameter;
    /**
     * Two separate outlier inputs of the same type. The writer sends this one to
     * getOutlierThreshold and the next one to getOutlierThresholdEvent.
     */
    private final OutlierThresholdParameter outlierThresholdParameter;
    private final OutlierThresholdParameter outlierThresholdParameterEvent;
    /**
     * Three entries that carry only formats. The writer pairs each with the target of the same
     * event: manual motor command, external disable and external signal controller disable.
     */
    private final EventProcessingParameter eventProcessingManualMotorCommand;
    private final EventProcessingParameter eventProcessingExternalDisable;
    private final EventProcessingParameter eventProcessingExternalSignalControllerDisable;

    /**
     * The two outlier inputs share a type, and so do the three format-only inputs, so the compiler
     * cannot catch a wrong order. The order is outlier, outlier event, manual motor command,
     * external disable, external signal controller disable. Manual motor command comes before
     * external disable here, the reverse of the transfer object's getter order.
     */
    public EventDefinitionsParameter( AccelerationThresholdParameter accelerationThtresholdParameter, LowSpeedThresholdParameter lowSpeedThresholdParameter, SpliceParameter spliceParameter, OutlierThresholdParameter outlierThresholdParameter, OutlierThresholdParameter outlierThresholdParameterEvent, EventProcessingParameter eventProcessingManualMotorCommand, EventProcessingParameter eventProcessingExternalDisable, EventProcessingParameter eventProcessingExternalSignalControllerDisable ) {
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
