/*
 * Drives register control on the PLC. On each connected state it reads channel and RTC mode
 * constants from the PLC, builds the global, control-unit parameter, process data and command
 * delegates, and writes the arrow-key inversion settings; on disconnect it only drops the write
 * service. parametrize pushes job settings through the four delegates and then builds one
 * RegisterControl per active controlled print unit, and unparametrize undoes this. switchOn,
 * switchOff and setStandby write the RTC mode variable with an acknowledged write. Everything
 * except setParameter relies on fields filled in by a connected event, so setParameter and at
 * least one connected event must come first.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.CommandDelegate;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.ControlUnitParameterDelegate;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.ProcessDataDelegate;
import de.melvelor.register.business.proxy.impl.rtcontrol.global.params.GlobalParameterDelegate;
import de.melvelor.register.business.service.ControlServiceParameter;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.business.service.IServiceExtendedControlFacade;
import de.melvelor.register.business.service.InvertArrowKeys;
import de.melvelor.register.jobcontext.MachineUnitToPrintUnitMapper;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.functioncontrol.register.commands.ChannelCommands;
import de.melvelor.register.machine.functioncontrol.register.commands.ControlUnitCommands;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelEvent;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

/**
 * This class is package private and shall not be used outside the package.
 */
class RTControl implements RegisterController, Listenable.Listener<PlcConnectionState> {

	private static final Logger log = Logger.getLogger(RTControl.class);

	/**
	 * Name of the PLC variable that setTargetRtcMode writes; the values come from
	 * rtcModeConstants.
	 */
	private static final String RTC_MODE_VAR_NAME = ".RTC_MODE";

	/**
	 * key = Integer of controlUnitIndex, value = {@link RegisterControl}
	 */
	private Map<Integer, RegisterControl> registerControlls = null;
	/**
	 * Null while not connected to the PLC. The saved listener and setTargetRtcMode treat it as the
	 * connected flag.
	 */
	private WriteService writeService;

	/**
	 * Both constant sets are read again from the PLC on every connected event; channelConstants
	 * supplies the channel count each delegate is built with.
	 */
	private ChannelConstants channelConstants;
	private RtcModeConstants rtcModeConstants;
	/**
	 * The delegates below are replaced by new instances on every connected event, and then hold
	 * that connection's read and write services.
	 */
	private GlobalParameterDelegate globalParameterDelegate;
	private IServiceExtendedControlFacade serviceExtendedControlFacade;

	private ControlUnitParameterDelegate controlUnitParameterDelegate;
	private ProcessDataDelegate processDataDelegate;

	private CommandDelegate commandDelegate;
	/**
	 * Last mode written with an acknowledged write; it stays null until the first successful
	 * write.
	 */
	private Short currentRtcMode;
	/**
	 * Mode to restore when standby ends; it is set on entering standby and cleared after a
	 * successful restore.
	 */
	private Short standbyRtcMode;

	private ExecutorService channelCommandsExecutorService;
	/**
	 * The default of 100 ms is replaced in setParameter. Only CommandDelegates built after that
	 * call get the new value.
	 */
	private int placeCommandsTriggerTimeDelayMs = 100;
	
	private IControlParameterFacade controlParameterFacade;
	private MachineUnitRepository machineUnitRepository;
	/**
	 * Rebuilt on every configure call, so it reflects the service settings as of the last call.
	 */
	private Map<MachineUnit, InvertArrowKeys> invertArrowKeysMap; // key=MachineUnit, value=InvertArrowKeys
	/** Setup of the MachineUnits to PrintUnits. */
	private MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper;
	private IMotorConfigurationFacade motorConfigurations;
	
	/**
	 * True from construction until parametrize succeeds, and true again after unparametrize; it
	 * gates reconfiguration on save.
	 */
	private boolean configurable;

	/**
	 * Reacts to saves of the service-extended control parameters by rewriting the inversion
	 * settings, but only while not parametrized and connected. changed declares no checked
	 * exceptions, so the checked ones from configure must be caught here.
	 */
	private final Listenable.Listener<Void> serviceExtendedControlSavedListener = new Listenable.Listener<Void>() {
		public void changed(Void value) {
			try {
				if (configurable) {
					if (writeService != null) {
						// only configure while connected to the PLC
						configure();
					}
				}
			} catch (Exception ex) {
				log.error("", ex);
			}
		}
	};


	/**
	 * Starts with an empty map and allows reconfiguration; no PLC access happens until a connected
	 * event arrives.
	 */
	public RTControl() {
		registerControlls = new HashMap<Integer, RegisterControl>();
		configurable = true;
	}

	/**
	 * Must be called before any connected event, because the delegates built in changed use these
	 * services, the executor and the delay. The plugin calls it in start before subscribing.
	 */
	public void setParameter(MachineUnitRepository machineUnitRepository, 
			IGlobalControlServiceFacade globalControlServiceFacade,
			MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper,
			IMotorConfigurationFacade motorConfigurations,
			IControlParameterFacade controlParameterFacade,
			IServiceExtendedControlFacade serviceExtendedControlFacade,
			final ExecutorService channelCommandsExecutorService) {

		this.machineUnitRepository = machineUnitRepository;
		this.machineUnitToPrintUnitMapper = machineUnitToPrintUnitMapper;
		this.motorConfigurations = motorConfigurations;
		this.controlParameterFacade = controlParameterFacade;
		this.serviceExtendedControlFacade = serviceExtendedControlFacade;
		this.channelCommandsExecutorService = channelCommandsExecutorService;

		placeCommandsTriggerTimeDelayMs = globalControlServiceFacade.getSetpointMotorCommandsTriggerDelayTimeMs();
		
		// Removed again in shutdown.
		serviceExtendedControlFacade.getSavedListenable().addListener(serviceExtendedControlSavedListener);
	}

	/**
	 * Clears the map first, so units that are no longer active controlled lose their entry. A unit
	 * is added only when its control unit commands, both process data listenables and both event
	 * listenables are non-null. The channel commands and tuning factor listenables are passed
	 * through unchecked. The map is keyed by the print unit's index.
	 */
	private void createRegisterControllerMap(IPrintUnitContainerFacade containerFacade) {
		this.registerControlls.clear();
		RegisterControlImpl registerControl = null;

		for (IPrintUnitFacade puFacade : containerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
			int controlUnitIndex = puFacade.getIndex();

			ControlUnitCommands commands = commandDelegate.getCommands(controlUnitIndex);
			ChannelCommands lengthChannelCommands = commandDelegate.getLengthChannelCommands(controlUnitIndex);
			ChannelCommands sideChannelCommands = commandDelegate.getSideChannelCommands(controlUnitIndex);
			Listenable<ChannelProcessData> lengthChannelProcessData = processDataDelegate.getLengthChannelControlUnitListenable(controlUnitIndex);
			Listenable<ChannelProcessData> sideChannelProcessData = processDataDelegate.getSideChannelControlUnitListenable(controlUnitIndex);
			Listenable<ChannelEvent> lengthChannelEventListenable = processDataDelegate.getLengthChannelEventListenable(controlUnitIndex);
			Listenable<ChannelEvent> sideChannelEventListenable = processDataDelegate.getSideChannelEventListenable(controlUnitIndex);
			Listenable<Integer> lengthControlTuningFactorListenable = commandDelegate.getLengthControlTuningFactorListenable(controlUnitIndex);
			Listenable<Integer> sideControlTuningFactorListenable = commandDelegate.getSideControlTuningFactorListenable(controlUnitIndex);

			if (commands != null && lengthChannelProcessData != null && sideChannelProcessData != null && lengthChannelEventListenable != null && sideChannelEventListenable != null) {
				registerControl = new RegisterControlImpl(controlUnitIndex, commands, lengthChannelCommands, sideChannelCommands, lengthChannelProcessData, sideChannelProcessData, lengthChannelEventListenable, sideChannelEventListenable, lengthControlTuningFactorListenable, sideControlTuningFactorListenable);
				registerControlls.put(new Integer(controlUnitIndex), registerControl);
			}
		}
	}

	/**
	 * Once connected delegates are created and configured
	 */
	public void changed(PlcConnectionState value) {
		// Delegates and constants from the last connection are kept; only the write service goes,
		// so mode writes fail and the saved listener stops reconfiguring.
		if (value instanceof PlcNotConnected) {
			writeService = null;
		} else {
			PlcConnected plcConnected = (PlcConnected)value;
			ReadService readService = plcConnected.getReadService();
			// Set before the try, so the write service is non-null even when reading the constants
			// or building the delegates fails.
			writeService = plcConnected.getWriteService();

			try {
				channelConstants = new ChannelConstants(readService);
				rtcModeConstants = new RtcModeConstants(readService);

				globalParameterDelegate = new GlobalParameterDelegate(writeService);
				controlUnitParameterDelegate = new ControlUnitParameterDelegate(channelConstants.getNumberOfChannels(),
						controlParameterFacade, machineUnitRepository, 
						machineUnitToPrintUnitMapper, motorConfigurations, 
						readService, writeService);
				// Built before the CommandDelegate, which takes it as an argument.
				processDataDelegate = new ProcessDataDelegate(channelConstants.getNumberOfChannels(), readService);

				commandDelegate = new CommandDelegate(channelConstants.getNumberOfChannels(), writeService, readService,
						processDataDelegate, channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs
						);

				// Writes the inversion settings through the new control-unit parameter delegate as
				// soon as it exists.
				configure();

			} catch (Exception e) {
				// Only logged. Fields assigned before the failure hold new objects, and the rest
				// keep the previous connection's objects or null.
				log.error("error while reading constants, creating delegates or configuring", e);
			}
		}
	}

	/**
	 * Walks machine unit indices 0 up to the installed count. For each unit it picks the normal or
	 * the reverted inversion setting from its service parameters. Example: with 3 installed units
	 * and only unit 1 reverting, units 0 and 2 get getInvertArrowKeys and unit 1 gets
	 * getInvertArrowKeysIfReverted. A null count or a null reverting value fails with a
	 * NullPointerException on unboxing.
	 */
	private Map<MachineUnit, InvertArrowKeys> createInvertArrowKeys() throws MelvelorBusinessException {
		Map<MachineUnit, InvertArrowKeys> invertArrowMap = new HashMap<MachineUnit, InvertArrowKeys>();
		int numberMachineUnits = (Integer)machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue();
		for (int index = 0; index < numberMachineUnits; ++index) {
			MachineUnit machineUnit = machineUnitRepository.getMachineUnit(index);
			ControlServiceParameter controlServiceParameter = 
					serviceExtendedControlFacade.getControlServiceParameters(machineUnit.getIndex());
			InvertArrowKeys invertArrowKeys;
			if (!(Boolean)machineUnit.getRevertingListenable().readAdmitNullValue()) {
				invertArrowKeys = controlServiceParameter.getInvertArrowKeys();
			} else {
				invertArrowKeys = controlServiceParameter.getInvertArrowKeysIfReverted();
			}
			invertArrowMap.put(machineUnit, invertArrowKeys);
		}
		return invertArrowMap;
	}

	/**
	 * Parametrizes global settings first, then control units, process data and commands, then
	 * rewrites the inversion settings. The RegisterControl map is built last, from the commands
	 * and listenables the parametrized delegates return. configurable turns false only when every
	 * step succeeds. RegisterControllerException and ConnectivityException are wrapped in
	 * MachineException, and MelvelorBusinessException passes through.
	 */
	public void parametrize(ModelElementAccess modelElementAccess,
			JobMachineProperties machineConfiguration,
			IPrintUnitContainerFacade containerFacade,
			IControlParameterFacade controlParameterConfiguration,
			IGlobalControlServiceFacade globalControlServiceFacade, 
			CompleteMeasurementNetwork completeMeasurementNetwork,
			SensorsWithValidParameterSets sensorsWithValidParameterSets
			)
	throws MachineException, MelvelorBusinessException {
		try {
			globalParameterDelegate.parametrize(globalControlServiceFacade);
			controlUnitParameterDelegate.parametrize(modelElementAccess, machineConfiguration, containerFacade, serviceExtendedControlFacade, controlParameterConfiguration, globalControlServiceFacade, completeMeasurementNetwork, sensorsWithValidParameterSets);
			processDataDelegate.parametrize(containerFacade);
			commandDelegate.parametrize(containerFacade, completeMeasurementNetwork);
			
			configure();

			createRegisterControllerMap(containerFacade);
			configurable = false;
		} catch (RegisterControllerException e) {
			throw new MachineException(e);
		} catch (ConnectivityException e) {
			throw new MachineException(e);
		}
	}

	/**
	 * Unparametrizes in the reverse order of parametrize, rewrites the inversion settings, and
	 * then empties the map. After that, getRegisterControl returns null for every index until the
	 * next parametrize.
	 */
	public void unparametrize() throws MachineException {
		try {
			commandDelegate.unparametrize();
			processDataDelegate.unparametrize();
			controlUnitParameterDelegate.unparametrize();
			globalParameterDelegate.unparametrize();
			
			configure();

			registerControlls.clear();
			
			configurable = true;
		}
		catch (ConnectivityException exception) {
			throw new MachineException(exception);
		} catch (MelvelorBusinessException exception) {
			throw new MachineException(exception);
		}
	}

	/**
	 * Recomputes the inversion map from the current service parameters and hands it to the
	 * control-unit parameter delegate. It is called on connect, parametrize, unparametrize and on
	 * save while configurable.
	 */
	private void configure() throws MachineException, MelvelorBusinessException {
		try {
			invertArrowKeysMap = createInvertArrowKeys();
			controlUnitParameterDelegate.configure(invertArrowKeysMap);
		}
		catch (ConnectivityException exception) {
			throw new MachineException(exception);
		}
	}


	/**
	 * Shuts down the control-unit parameter delegate, then unsubscribes the saved listener.
	 */
	void shutdown() {
		try {
			controlUnitParameterDelegate.shutdown();
			serviceExtendedControlFacade.getSavedListenable().removeListener(serviceExtendedControlSavedListener);
		} catch (ConnectivityException e) {
		}
	}


	/**
	 * Writes the controlling mode read from the PLC constants. Before the first connected event,
	 * rtcModeConstants is still null.
	 */
	public void switchOn() throws RegisterControllerException {
		setTargetRtcMode(rtcModeConstants.getControlling());
	}

	public void switchOff() throws RegisterControllerException {
		setTargetRtcMode(rtcModeConstants.getIdle());
	}

	/**
	 * Example: in controlling mode, setStandby(true) stores controlling and writes idle.
	 * setStandby(false) then writes controlling back and clears the stored mode. A second
	 * setStandby(true) while in standby would store idle, because currentRtcMode is idle by then.
	 * setStandby(false) with nothing stored writes nothing.
	 */
	public void setStandby(boolean isStandby)
	throws RegisterControllerException 
	{
		log.debug("setStandby: "+isStandby); //$NON-NLS-1$

		if(isStandby)
		{
			log.debug("Going to standby mode from rtc mode "+currentRtcMode); //$NON-NLS-1$
			// Stored before switchOff, so it stays stored even if that write fails.
			standbyRtcMode = currentRtcMode;

			// switch off controlling
			switchOff();

		}else if(standbyRtcMode!=null){
			log.debug("Going to rtc mode from standby mode "+standbyRtcMode); //$NON-NLS-1$
			// restore the rtc mode that was active before standby
			setTargetRtcMode(standbyRtcMode);
			// Cleared only after the write succeeds, so a failed restore can be retried with
			// another setStandby(false).
			standbyRtcMode = null;
		} else {
			log.debug("No standby mode defined. Do nothing."); //$NON-NLS-1$
		}
	}

	private void setTargetRtcMode(short targetRtcMode) throws RegisterControllerException {
		// Copied to a local so that a disconnect clearing the field after the null check cannot
		// affect this write.
		WriteService writeService = this.writeService;
		if (writeService == null) {
			throw new RegisterControllerException(new IllegalStateException("not connected to the PLC"));
		}
		WriteableInt rtcMode = (WriteableInt)writeService.newWriteVariable(WriteableInt.class, RTC_MODE_VAR_NAME);
		rtcMode.setValue(targetRtcMode);
		try {
			writeService.doAcknowledgedWrite(rtcMode);
		} catch (ConnectivityException e) {
			throw new RegisterControllerException(e);
		}

		// Updated only after the PLC has acknowledged the write; a failed write leaves the
		// previous mode recorded.
		currentRtcMode = targetRtcMode;
	}

	public void initialize() throws RegisterControllerException {
		try {
			// Uses the command delegate from the last connected event; MachineException is
			// rewrapped for the controller interface.
			commandDelegate.sendInitialCommands();
		} catch (MachineException e) {
			throw new RegisterControllerException(e);
		}

	}

	public Iterator<ControlUnitCommands> getAllControlUnitCommands() {
		return commandDelegate.getAllControlUnitCommands();
	}

	public RegisterControl getRegisterControl(int controlUnitIndex){
		// Null for any index without an entry: units that are not active controlled, units lacking
		// a required listenable, or any index before parametrize.
		return registerControlls.get(new Integer(controlUnitIndex));
	}

	/**
	 * @return Returns an unmodifiable Collection of {@link RegisterControl}s. 
	 */
	public Collection<RegisterControl> getRegisterControlls() {
		// The view follows later clears and rebuilds of the map rather than holding a snapshot.
		return Collections.unmodifiableCollection(registerControlls.values());
	}
}
