/*
 * Gathers the six traversebar parameter sets and the PLC read and write services, and pushes them
 * to the PLC once all eight are present. parametrize, unparametrize and setPlcConnectionState each
 * store their input and then call parametrizeIfCompletelyConfigured. That method builds five
 * transfer objects from the stored sets, adds them to one MassWriter and writes them. Stored
 * references persist between calls, so parameters and connection may arrive in any order, and
 * whichever call completes the set triggers the write.
 */
package de.melvelor.register.machine.component.traversebar.api.parameter;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.register.machine.events.params.transferobjects.EventDefinitionsTransferObject;
import de.melvelor.register.machine.component.motion.params.transferobjects.MotorParametersTransferObject;
import de.melvelor.register.machine.component.traversebar.api.TraversebarException;
import de.melvelor.register.machine.component.traversebar.api.Context;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.DirectionInversionManualCommand;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.DirectionInversionMotorOutput;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.EventDefinitions;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.MotorDriver;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.Parametrizer;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.PositionController;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.SettingsParameters;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.TraversebarParameter;

import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Collects traversebar parameters and the PLC connection. Once both are complete, every further
 * change rewrites all five transfer objects in one mass write.
 */
public class ParametrizerImpl implements Parametrizer {

	private static final Logger log = Logger.getLogger(ParametrizerImpl.class);
	
	/**
	 * The context supplies only the PLC index, which is passed to every builder, and it appears in
	 * toString.
	 */
	private final Context context;
	
	/**
	 * Each of the six holds the latest instance of its type. Each is null until first supplied and
	 * is afterwards only replaced, never set back to null.
	 */
	private SettingsParameters settingsParameters;
	private PositionController positionController;
	private DirectionInversionManualCommand directionInversionManualCommand;
	private DirectionInversionMotorOutput directionInversionMotorOutput;
	private EventDefinitions eventDefinitions;
	private MotorDriver motorDriver;

	/**
	 * Set and cleared together by setPlcConnectionState. Both null means no connection, which
	 * blocks every write.
	 */
	private ReadService readService;
	private WriteService writeService;

	
	/**
	 * Nothing is written until parameters and a connection have both been supplied.
	 */
	public ParametrizerImpl(Context context) {
		this.context = context;
	}

	@Override
	public void parametrize(TraversebarParameter... parameters) throws TraversebarException {
		log.debug(this + ": parametrize " + parameters);
		// A later parameter of the same type replaces an earlier one, including one from a
		// previous call. Unrecognised types and null elements are skipped, but a null array
		// throws.
		for (TraversebarParameter parameter : parameters) {
			// instanceof also matches subclasses, so a subclass of a parameter type is stored in
			// that type's field.
			if (parameter instanceof SettingsParameters) {
				settingsParameters = (SettingsParameters) parameter;
			} else if (parameter instanceof PositionController) {
				positionController = (PositionController) parameter;
			} else if (parameter instanceof DirectionInversionManualCommand) {
				directionInversionManualCommand = (DirectionInversionManualCommand) parameter;
			} else if (parameter instanceof DirectionInversionMotorOutput) {
				directionInversionMotorOutput = (DirectionInversionMotorOutput) parameter;
			} else if (parameter instanceof EventDefinitions) {
				eventDefinitions = (EventDefinitions) parameter;
			} else if (parameter instanceof MotorDriver) {
				motorDriver = (MotorDriver) parameter;
			}
		}
		// Runs even when the call brought no recognised parameter, so calling parametrize with no
		// arguments rewrites the stored set if it is complete.
		parametrizeIfCompletelyConfigured();
	}
	
	/**
	 * It ends in the same completeness check, so it can also fail with TraversebarException from
	 * the write. Before the other five sets arrive, it only changes the stored settings.
	 */
	@Override
	public void unparametrize() throws TraversebarException {
		log.debug(this + ": unparametrize");
		/*
		 * This is probably not completely correct.
		 * Actually it seems that all the values are not modified to default. 
		 */
		settingsParameters = new SettingsParameters(Collections.<SettingsParameters.EventTypes>emptySet(), SettingsParameters.Rotation.FORWARDING, 0);
		
		// Only the settings are replaced (no event types, FORWARDING, measurand index 0). The
		// other parameters keep their values, so a write still happens if they and the connection
		// are present.
		parametrizeIfCompletelyConfigured();
	}
	
	public void setPlcConnectionState(PlcConnectionState connectionState) {
		log.debug(this + ": setPlcConnectionState " + connectionState);
		// Any state other than PlcNotConnected must be a PlcConnected, or the cast throws
		// ClassCastException.
		if (connectionState instanceof PlcNotConnected) {
			writeService = null;
			readService = null;
		} else {
			PlcConnected connected = (PlcConnected) connectionState;
			// Both services come from the same connected state, so read and write always belong to
			// one connection.
			writeService = connected.getWriteService();
			readService = connected.getReadService();
		}
		// This method cannot pass TraversebarException on to its caller, so a failed write is only
		// logged.
		try {
			parametrizeIfCompletelyConfigured();
		} catch (TraversebarException e) {
			log.error("Caught exception", e);
		}
	}
	
	
	@Override
	public String toString() {
		return "[ParametrizerImpl(context=" + context + ")]";
	}

	/**
	 * The shared gate of all three entry points. The incomplete case only logs, so earlier calls
	 * are simply kept until the set is complete.
	 */
	private void parametrizeIfCompletelyConfigured() throws TraversebarException {
		if (isCompletelyConfigured()) {
			log.debug(this + ": Completely configured. Going to parametrize.");
			// Example: after setPlcConnectionState with a connected state and five parameter sets
			// stored, nothing is written. A following parametrize(motorDriver) fills the sixth set
			// and triggers the write.
			parametrize();
		} else {
			log.debug(this + ": Not completely configured. Do nothing.");
		}
	}

	/**
	 * Both services and all six parameter sets must be non-null. Losing the connection stops
	 * further writes until it returns.
	 */
	private boolean isCompletelyConfigured() {
		return 
			// plc connection state dependent
		    readService != null &&
			writeService != null &&
			// configuration data dependent
			settingsParameters != null &&
			directionInversionManualCommand != null &&	
			directionInversionMotorOutput != null &&
			eventDefinitions != null &&	
			motorDriver != null  &&
			positionController != null;
	}

	/**
	 * writeService and settingsParameters are dereferenced here without null checks. This method
	 * must therefore only run after isCompletelyConfigured has returned true.
	 */
	private void parametrize() throws TraversebarException {
				
		try {
			// All five objects go into one mass write. A ConnectivityException from any builder or
			// from the write skips the remaining steps and is rethrown wrapped in
			// TraversebarException.
			MassWriter massWriter = writeService.newMassWriter();
			// Built first because its builder reads constants from the PLC, which can fail before
			// any other object is created.
			massWriter.addToMassWriter(createMotorParameters());
			massWriter.addToMassWriter(createEventParameters());
			
			massWriter.addToMassWriter(createControlParameters());
			massWriter.addToMassWriter(createAdapterSensorToTraverseParameters());
			massWriter.addToMassWriter(createCommandParameters());
			// TODO: Add modularSettings etc! And maybe postionFeedback.PulseNoGainParam etc.
			massWriter.doMassWrite();
		} catch (ConnectivityException e) {
			// The cause is kept, so callers still see the original connectivity failure.
			throw new TraversebarException(e);
		}
	}
	
	
	
	
	/**
	 * The only builder given readService. It combines the motor driver with the rotation from the
	 * settings and the motor-output inversion, and it may throw ConnectivityException.
	 */
	private MotorParametersTransferObject createMotorParameters() throws ConnectivityException {
		
		// Delegate the creation and writing of {@link MotorParametersTransferObject} to builder class. 
		MotorParametersTransferObjectBuilder motorParameterTransferObjectBuilder = 
				new MotorParametersTransferObjectBuilder(
						motorDriver, 
						readService, 
						writeService, 
						context.getPlcIndex(), 
						settingsParameters.getRotation(),
						directionInversionMotorOutput);
		
		// Construction and writing already done here.
		return motorParameterTransferObjectBuilder.getTransferObject();
	}


	/**
	 * Passes only the event types listed in the settings. After unparametrize that set is empty.
	 */
	private EventDefinitionsTransferObject createEventParameters() {
		// Delegate the creation and writing of {@link EventDefinitionsTransferObject} to builder class. 
		EventParametersTransferObjectBuilder eventParametersTransferObjectBuilder = 
				new EventParametersTransferObjectBuilder(eventDefinitions, 
						writeService, 
						context.getPlcIndex(), 
						settingsParameters.getProcessedEventTypes());
		
		// Construction and writing already done here.
		return eventParametersTransferObjectBuilder.getTransferObject();
	}
	
	/**
	 * Uses only the position controller and the PLC index, with no settings.
	 */
	private ControlParametersTransferObject createControlParameters() {
		return ControlParametersTransferObjectBuilder.buildTransferObject(positionController, writeService, context.getPlcIndex());
	}
	
	private AdapterSensorToTraverseParametersTransferObject createAdapterSensorToTraverseParameters() {
		// Takes the measurand index from the settings, which unparametrize sets to 0.
		return AdapterSensorToTraverseTransferObjectBuilder.buildTransferObject(positionController, writeService, context.getPlcIndex(), settingsParameters.getMeasurandIndex());
	}
	
	private CommandParametersTransferObject createCommandParameters() {
		// Combines the manual-command inversion with the configured rotation. The motor-output
		// inversion goes to the motor builder instead.
		return CommandParametersTransferObjectBuilder.buildTransferObject(directionInversionManualCommand, settingsParameters.getRotation(), writeService, context.getPlcIndex());
	}

}
