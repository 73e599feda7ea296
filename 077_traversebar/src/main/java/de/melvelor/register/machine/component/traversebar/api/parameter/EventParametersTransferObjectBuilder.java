/*
 * Builds the traverse event definitions transfer object for one traversebar while it is being
 * constructed. The constructor stores the definitions, write service, index and processed event
 * types, then createTransferObject assembles an EventDefinitionsParameter tree from the
 * EventDefinitions sections. It obtains a write variable from the write service and has
 * EventDefinitionsWriter fill it. Callers only read the finished object through getTransferObject.
 */
package de.melvelor.register.machine.component.traversebar.api.parameter;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.Acceleration;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.EventDefinitions;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.LowSpeed;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.SettingsParameters;
import de.melvelor.register.machine.events.params.transferobjects.EventDefinitionsTransferObject;
import de.melvelor.register.machine.events.params.writers.AccelerationParameter;
import de.melvelor.register.machine.events.params.writers.AccelerationThresholdParameter;
import de.melvelor.register.machine.events.params.writers.EventDefinitionsParameter;
import de.melvelor.register.machine.events.params.writers.EventDefinitionsWriter;
import de.melvelor.register.machine.events.params.writers.EventProcessingParameter;
import de.melvelor.register.machine.events.params.writers.LowSpeedThresholdParameter;
import de.melvelor.register.machine.events.params.writers.OutlierThresholdParameter;
import de.melvelor.register.machine.events.params.writers.SpliceParameter;

import java.util.Collection;

/**
 * Each instance creates exactly one transfer object, since createTransferObject is private and
 * called only from the constructor.
 */
class EventParametersTransferObjectBuilder {
    /**
     * Name under which the write variable is requested, together with traversebarIndex.
     */
    private static final String EVENT_DEFINITIONS_VAR_NAME = ".TRAVERSE_EVENT_DEFINITIONS";
    private EventDefinitionsTransferObject eventDefinitionsTransferObject;
    private WriteService writeService;
    private int traversebarIndex;
    /**
     * Only SPLICE and ACCELERATION are looked up in this collection here, so other event types in
     * it have no effect in this class.
     */
    private final Collection<SettingsParameters.EventTypes> processedEventTypes;
    private final EventDefinitions eventDefinitions;

    /**
     * All four fields must be assigned before createTransferObject runs, because it reads them;
     * any exception from the write service or the writer propagates out of the constructor.
     */
    EventParametersTransferObjectBuilder(EventDefinitions eventDefinitions, WriteService writeService, int traversebarIndex, Collection<SettingsParameters.EventTypes> processedEventTypes) {
        this.eventDefinitions = eventDefinitions;
        this.writeService = writeService;
        this.traversebarIndex = traversebarIndex;
        this.processedEventTypes = processedEventTypes;
        createTransferObject();
    }

    private void createTransferObject() {
        // The parameter tree is built before the variable is requested, so a null section in the
        // definitions fails here before the write service is called.
        EventDefinitionsParameter eventDefinitionsParameter = createEventDefinitionParameter();
        eventDefinitionsTransferObject = writeService.newWriteVariable(EventDefinitionsTransferObject.class, EVENT_DEFINITIONS_VAR_NAME, traversebarIndex);
        EventDefinitionsWriter.writeTransferObject(eventDefinitionsParameter, eventDefinitionsTransferObject);
    }

    /**
     * Returns the object filled during construction; repeated calls give the same instance.
     */
    EventDefinitionsTransferObject getTransferObject() {
        return eventDefinitionsTransferObject;
    }

    /**
     * Every EventProcessingParameter built here takes the formats to disable from its section and
     * -1 as its second argument.
     */
    private EventDefinitionsParameter createEventDefinitionParameter() {
        AccelerationThresholdParameter accelerationThtresholdParameter = createAccelerationThresholdParameter(eventDefinitions.getPositiveAccelerationParameters(), eventDefinitions.getNegativeAccelerationParameters());
        LowSpeedThresholdParameter lowSpeedThresholdParameter = createLowSpeedThresholdParameter(eventDefinitions.getLowSpeed());
        // Apart from acceleration, splice is the only event whose enabled flag comes from
        // processedEventTypes.
        SpliceParameter spliceParameter = new SpliceParameter(new EventProcessingParameter(eventDefinitions.getSplice().getFormatsToDisableOnEvent(), -1), processedEventTypes.contains(SettingsParameters.EventTypes.SPLICE));
        // The threshold is narrowed to short, so micrometer values outside -32768..32767 wrap,
        // e.g. 40000 becomes -25536.
        OutlierThresholdParameter outlierThresholdParameter = new OutlierThresholdParameter(new EventProcessingParameter(eventDefinitions.getMeasurandOutlier().getFormatsToDisableOnEvent(), -1), (short) eventDefinitions.getMeasurandOutlier().getThresholdMicrometer());
        // The same instance fills both outlier slots of EventDefinitionsParameter.
        OutlierThresholdParameter outlierThresholdParameterEvent = outlierThresholdParameter;
        EventProcessingParameter eventProcessingManualMotorCommand = new EventProcessingParameter(eventDefinitions.getManualMotorCommand().getFormatsToDisableOnEvent(), -1);
        EventProcessingParameter eventProcessingExternalDisable = new EventProcessingParameter(eventDefinitions.getExternallyDisabled().getFormatsToDisableOnEvent(), -1);
        EventProcessingParameter eventProcessingExternalSignalControllerDisable = new EventProcessingParameter(eventDefinitions.getExternalSignal().getFormatsToDisableOnEvent(), -1);

        return new EventDefinitionsParameter(accelerationThtresholdParameter, lowSpeedThresholdParameter, spliceParameter, outlierThresholdParameter, outlierThresholdParameterEvent, eventProcessingManualMotorCommand, eventProcessingExternalDisable, eventProcessingExternalSignalControllerDisable);
    }

    /**
     * Both ramps read the same ACCELERATION flag, so positive and negative acceleration events are
     * enabled or disabled together.
     */
    private AccelerationThresholdParameter createAccelerationThresholdParameter(Acceleration accelerationPositive, Acceleration accelerationNegative) {
        AccelerationParameter accelerationPositiveRamp = createAccelerationParameter(accelerationPositive);
        AccelerationParameter accelerationNegativeRamp = createAccelerationParameter(accelerationNegative);
        return new AccelerationThresholdParameter(accelerationPositiveRamp, accelerationNegativeRamp);
    }

    private AccelerationParameter createAccelerationParameter(Acceleration acceleration) {
        // Both values are narrowed to short with the same wrapping as the outlier threshold, e.g.
        // a speed limit of 33000 mm/s becomes -32536.
        return new AccelerationParameter(new EventProcessingParameter(acceleration.getFormatsToDisableOnEvent(), -1), (short) acceleration.getMinimumAccelerationMicrometerPerMillisecSquared(), (short) acceleration.getSpeedUpperLimitMmPerSec(), processedEventTypes.contains(SettingsParameters.EventTypes.ACCELERATION));
    }

    private LowSpeedThresholdParameter createLowSpeedThresholdParameter(LowSpeed lowSpeed) {
        EventProcessingParameter eventProcessingParameter = new EventProcessingParameter(lowSpeed.getFormatsToDisableOnEvent(), -1);
        // Threshold and hysteresis are passed without a cast, and no enabled flag is given for low
        // speed.
        return new LowSpeedThresholdParameter(eventProcessingParameter, lowSpeed.getThresholdMmPerSec(), lowSpeed.getHysteresisMmPerSec());
    }
}
