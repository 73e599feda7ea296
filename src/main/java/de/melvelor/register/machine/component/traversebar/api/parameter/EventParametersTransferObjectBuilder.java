/*
 * Assembles the event-definitions write variable for one traversebar during construction. The
 * constructor stores its inputs and then calls createTransferObject. That method turns the
 * EventDefinitions into an EventDefinitionsParameter, requests the write variable, and passes both
 * to EventDefinitionsWriter. Each event's settings become an EventProcessingParameter carrying its
 * own formats-to-disable count. Splice and acceleration entries also record whether their event
 * type is in the processed set.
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
import de.melvelor.register.machine.events.params.writers.EventProcessingParameterFactory;
import de.melvelor.register.machine.events.params.writers.LowSpeedThresholdParameter;
import de.melvelor.register.machine.events.params.writers.OutlierThresholdParameter;
import de.melvelor.register.machine.events.params.writers.SpliceParameter;

import java.util.Collection;

class EventParametersTransferObjectBuilder {

	private final EventDefinitions eventDefinitions;
	private final WriteService writeService;
	private final int traversebarIndex;
	/**
	 * Only SPLICE and ACCELERATION are looked up in this collection; any other event types it
	 * holds change nothing here.
	 */
	private final Collection<SettingsParameters.EventTypes> processedEventTypes;

	/**
	 * Assigned in createTransferObject rather than directly in the constructor, so it cannot be
	 * final; it is set once per instance.
	 */
	private EventDefinitionsTransferObject eventDefinitionsTransferObject;

	private static final String EVENT_DEFINITIONS_VAR_NAME = ".TRAVERSE_EVENT_DEFINITIONS";

	EventParametersTransferObjectBuilder(EventDefinitions eventDefinitions, WriteService writeService,
	                                     int traversebarIndex, Collection<SettingsParameters.EventTypes> processedEventTypes) {
		this.eventDefinitions = eventDefinitions;
		this.writeService = writeService;
		this.traversebarIndex = traversebarIndex;
		this.processedEventTypes = processedEventTypes;

		// Must run after all fields are set, because building the parameter reads
		// eventDefinitions, processedEventTypes and traversebarIndex.
		createTransferObject();
	}

	private void createTransferObject() {

		final EventDefinitionsParameter eventDefinitionsParameter = createEventDefinitionParameter();

		eventDefinitionsTransferObject = writeService.newWriteVariable(
				EventDefinitionsTransferObject.class,
				EVENT_DEFINITIONS_VAR_NAME,
				new int[]{traversebarIndex});

		// Filling is delegated to EventDefinitionsWriter, given the assembled parameter and the
		// new variable.
		EventDefinitionsWriter.writeTransferObject(eventDefinitionsParameter, eventDefinitionsTransferObject);
	}

	EventDefinitionsTransferObject getTransferObject() {
		return eventDefinitionsTransferObject;
	}

	/**
	 * Every caller here asks for EVENTS support and passes -1 for ctrlParamsFormats, so only
	 * disableFormats differs between events.
	 */
	private EventProcessingParameter determineEventProcessingParameter(int disableFormats, int ctrlParamsFormats) {
		return EventProcessingParameterFactory.createEventProcessingParameter(
				EventProcessingParameterFactory.EventSupport.EVENTS, disableFormats, ctrlParamsFormats);
	}

	private EventDefinitionsParameter createEventDefinitionParameter() {

		// The positive and negative acceleration settings each become an AccelerationParameter,
		// and the two are paired into one threshold parameter.
		final var accelerationThtresholdParameter = createAccelerationThresholdParameter(
				eventDefinitions.getPositiveAccelerationParameters(),
				eventDefinitions.getNegativeAccelerationParameters());

		final var lowSpeedThresholdParameter = createLowSpeedThresholdParameter(eventDefinitions.getLowSpeed());

		final var spliceEPP = determineEventProcessingParameter(
				eventDefinitions.getSplice().getFormatsToDisableOnEvent(), -1);
		// Splice carries no threshold, only its formats count and whether SPLICE is in
		// processedEventTypes.
		final var spliceParameter = new SpliceParameter(spliceEPP,
				processedEventTypes.contains(SettingsParameters.EventTypes.SPLICE));

		final var outlierEPP = determineEventProcessingParameter(
				eventDefinitions.getMeasurandOutlier().getFormatsToDisableOnEvent(), -1);
		final var outlierThresholdParameter = new OutlierThresholdParameter(outlierEPP,
				(short) eventDefinitions.getMeasurandOutlier().getThresholdMicrometer());

		// The same outlier object fills both outlier slots of the EventDefinitionsParameter
		// constructor.
		final var outlierThresholdParameterEvent = outlierThresholdParameter;

		// Manual motor command, external disable and external signal carry only their
		// formats-to-disable count, with no threshold or enabled flag.
		final var eventProcessingManualMotorCommand = determineEventProcessingParameter(
				eventDefinitions.getManualMotorCommand().getFormatsToDisableOnEvent(), -1);
		final var eventProcessingExternalDisable = determineEventProcessingParameter(
				eventDefinitions.getExternallyDisabled().getFormatsToDisableOnEvent(), -1);
		final var eventProcessingExternalSignalControllerDisable = determineEventProcessingParameter(
				eventDefinitions.getExternalSignal().getFormatsToDisableOnEvent(), -1);


		// Argument order follows the EventDefinitionsParameter constructor. Swapping two
		// EventProcessingParameter arguments of the same type would still compile but would put
		// them in the wrong places.
		return new EventDefinitionsParameter(accelerationThtresholdParameter, lowSpeedThresholdParameter,
				spliceParameter, outlierThresholdParameter, outlierThresholdParameterEvent,
				eventProcessingManualMotorCommand, eventProcessingExternalDisable,
				eventProcessingExternalSignalControllerDisable);
	}

	private AccelerationThresholdParameter createAccelerationThresholdParameter(Acceleration accelerationPositive,
	                                                                            Acceleration accelerationNegative) {

		final var accelerationPositiveRamp = createAccelerationParameter(accelerationPositive);
		final var accelerationNegativeRamp = createAccelerationParameter(accelerationNegative);

		return new AccelerationThresholdParameter(accelerationPositiveRamp, accelerationNegativeRamp);
	}

	private AccelerationParameter createAccelerationParameter(Acceleration acceleration) {

		final var accelerationEPP = determineEventProcessingParameter(acceleration.getFormatsToDisableOnEvent(), -1);
		// Minimum acceleration and speed upper limit are cast to short, keeping only the low 16
		// bits. Both ramps share the single ACCELERATION flag.
		return new AccelerationParameter(accelerationEPP,
				(short) acceleration.getMinimumAccelerationMicrometerPerMillisecSquared(),
				(short) acceleration.getSpeedUpperLimitMmPerSec(),
				processedEventTypes.contains(SettingsParameters.EventTypes.ACCELERATION));
	}

	private LowSpeedThresholdParameter createLowSpeedThresholdParameter(LowSpeed lowSpeed) {
		final var lazyBuggerEPP = determineEventProcessingParameter(lowSpeed.getFormatsToDisableOnEvent(), -1);
		// Unlike the other thresholds, the low-speed threshold and hysteresis are passed without a
		// cast, and no processed-event flag is given.
		return new LowSpeedThresholdParameter(lazyBuggerEPP, lowSpeed.getThresholdMmPerSec(),
				lowSpeed.getHysteresisMmPerSec());
	}
}
