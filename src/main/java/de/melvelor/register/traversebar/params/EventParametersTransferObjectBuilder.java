/*
 * Turns the event definitions into one event definitions transfer object for a traversebar. The
 * constructor does all the work. It assembles an EventDefinitionsParameter from the acceleration,
 * low speed, splice, outlier, manual motor command, external disable and external signal settings,
 * obtains a write variable from the write service, and hands both to EventDefinitionsWriter, which
 * fills the variable. The processed event types passed in decide whether the splice and
 * acceleration entries are enabled. getTransferObject then only returns the filled object.
 */
package de.melvelor.register.traversebar.params;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.events.params.transferobjects.EventDefinitionsTransferObject;
import de.melvelor.register.business.proxy.impl.events.params.writers.AccelerationParameter;
import de.melvelor.register.business.proxy.impl.events.params.writers.AccelerationThresholdParameter;
import de.melvelor.register.business.proxy.impl.events.params.writers.EventDefinitionsParameter;
import de.melvelor.register.business.proxy.impl.events.params.writers.EventDefinitionsWriter;
import de.melvelor.register.business.proxy.impl.events.params.writers.EventProcessingParameter;
import de.melvelor.register.business.proxy.impl.events.params.writers.LowSpeedThresholdParameter;
import de.melvelor.register.business.proxy.impl.events.params.writers.OutlierThresholdParameter;
import de.melvelor.register.business.proxy.impl.events.params.writers.SpliceParameter;
import de.melvelor.register.traversebar.parametrize.Acceleration;
import de.melvelor.register.traversebar.parametrize.EventDefinitions;
import de.melvelor.register.traversebar.parametrize.LowSpeed;
import de.melvelor.register.traversebar.parametrize.SettingsParameters;

import java.util.Collection;

/**
 * Builder for {@link EventDefinitionsTransferObject}.
 *
 */
class EventParametersTransferObjectBuilder {

	/**
	 * Name of the PLC variable automatically filled with the generated transfer object.
	 * Passed to {@link WriteService#newWriteVariable(Class, String, int...)}.
	 */
	private static final String EVENT_DEFINITIONS_VAR_NAME = ".TRAVERSE_EVENT_DEFINITIONS";
	
	/**
	 * Set once by createTransferObject during construction; getTransferObject returns it without
	 * rebuilding.
	 */
	private EventDefinitionsTransferObject eventDefinitionsTransferObject;
	private WriteService writeService;
	private int traversebarIndex;
	
	private final EventDefinitions eventDefinitions;
	
	/**
	 * These event types are declared in {@link SettingsParameters#getProcessedEventTypes()}.
	 */
	private final Collection<SettingsParameters.EventTypes> processedEventTypes;
	
	
	/**
	 * Construction and filling in data.
	 * 
	 * @param processedEventTypes from {@link SettingsParameters#getProcessedEventTypes()}.
	 */
	EventParametersTransferObjectBuilder(EventDefinitions eventDefinitions, WriteService writeService, int traversebarIndex, Collection<SettingsParameters.EventTypes> processedEventTypes) {
		// All fields must be assigned before createTransferObject runs, because it and its helpers
		// read them. None of the arguments may be null, since each is dereferenced during
		// construction.
		this.eventDefinitions = eventDefinitions;
		this.writeService = writeService;
		this.traversebarIndex = traversebarIndex;
		this.processedEventTypes = processedEventTypes;
		createTransferObject();
	}
	
	private void createTransferObject() {
		
		EventDefinitionsParameter eventDefinitionsParameter = createEventDefinitionParameter();
		
		eventDefinitionsTransferObject = writeService.newWriteVariable(EventDefinitionsTransferObject.class, EVENT_DEFINITIONS_VAR_NAME, traversebarIndex);
		
		// The writer copies the assembled parameter tree into the write variable, which is what
		// getTransferObject later returns.
		EventDefinitionsWriter.writeTransferObject(eventDefinitionsParameter, eventDefinitionsTransferObject);
	}
	
	EventDefinitionsTransferObject getTransferObject() {
		return eventDefinitionsTransferObject;
	}

	/**
	 * Each sub-parameter pairs the formats-to-disable-on-event value of its definition with the
	 * fixed second argument -1.
	 */
	private EventDefinitionsParameter createEventDefinitionParameter() {
		
		AccelerationThresholdParameter accelerationThtresholdParameter =
				createAccelerationThresholdParameter(eventDefinitions.getPositiveAccelerationParameters(), eventDefinitions.getNegativeAccelerationParameters());
		
		LowSpeedThresholdParameter lowSpeedThresholdParameter =
				createLowSpeedThresholdParameter(eventDefinitions.getLowSpeed());
		
		// The splice entry is enabled only when SPLICE is among the processed event types, so an
		// empty collection disables it.
		SpliceParameter spliceParameter =
				new SpliceParameter(
						new EventProcessingParameter(eventDefinitions.getSplice().getFormatsToDisableOnEvent(), -1), 
						processedEventTypes.contains(SettingsParameters.EventTypes.SPLICE));
		
		// The outlier threshold is narrowed to short, so 33000 micrometers would become -32536.
		OutlierThresholdParameter outlierThresholdParameter = 
				new OutlierThresholdParameter(
						new EventProcessingParameter(eventDefinitions.getMeasurandOutlier().getFormatsToDisableOnEvent(), -1), 
						(short)eventDefinitions.getMeasurandOutlier().getThresholdMicrometer());
		
		// The same outlier instance fills both outlier slots of the EventDefinitionsParameter, so
		// the two slots carry identical values.
		OutlierThresholdParameter outlierThresholdParameterEvent = outlierThresholdParameter;
		
		EventProcessingParameter eventProcessingManualMotorCommand = 
				new EventProcessingParameter(eventDefinitions.getManualMotorCommand().getFormatsToDisableOnEvent(), -1); 
		
		EventProcessingParameter eventProcessingExternalDisable = 
				new EventProcessingParameter(eventDefinitions.getExternallyDisabled().getFormatsToDisableOnEvent(), -1); 
		
		EventProcessingParameter eventProcessingExternalSignalControllerDisable = 
				new EventProcessingParameter(eventDefinitions.getExternalSignal().getFormatsToDisableOnEvent(), -1); 
		
		
		return new EventDefinitionsParameter(
				accelerationThtresholdParameter, 
				lowSpeedThresholdParameter, 
				spliceParameter, 
				outlierThresholdParameter, 
				outlierThresholdParameterEvent, 
				eventProcessingManualMotorCommand, 
				eventProcessingExternalDisable, 
				eventProcessingExternalSignalControllerDisable
		);
	}
	
	/**
	 * Positive and negative ramps are built by the same helper and differ only in their source
	 * Acceleration.
	 */
	private AccelerationThresholdParameter createAccelerationThresholdParameter(Acceleration accelerationPositive, Acceleration accelerationNegative) {
		AccelerationParameter accelerationPositiveRamp = createAccelerationParameter(accelerationPositive);
		AccelerationParameter accelerationNegativeRamp = createAccelerationParameter(accelerationNegative);
		return new AccelerationThresholdParameter(accelerationPositiveRamp, accelerationNegativeRamp);
	}
	
	/**
	 * Minimum acceleration and speed limit are narrowed to short. The enable flag comes from
	 * ACCELERATION in the processed event types, so both ramps are always enabled or disabled
	 * together.
	 */
	private AccelerationParameter createAccelerationParameter(Acceleration acceleration) {
		return new AccelerationParameter(
				new EventProcessingParameter(acceleration.getFormatsToDisableOnEvent(), -1), 
				(short)acceleration.getMinimumAccelerationMicrometerPerMillisecSquared(), 
				(short)acceleration.getSpeedUpperLimitMmPerSec(),
				processedEventTypes.contains(SettingsParameters.EventTypes.ACCELERATION)
		);
	}

	private LowSpeedThresholdParameter createLowSpeedThresholdParameter(LowSpeed lowSpeed) {
		EventProcessingParameter eventProcessingParameter = 
				new EventProcessingParameter(lowSpeed.getFormatsToDisableOnEvent(), -1);
		
		// Unlike the other thresholds, the low speed threshold and hysteresis are passed without a
		// short cast.
		return new LowSpeedThresholdParameter(eventProcessingParameter, lowSpeed.getThresholdMmPerSec(), lowSpeed.getHysteresisMmPerSec());
	}
	
}
