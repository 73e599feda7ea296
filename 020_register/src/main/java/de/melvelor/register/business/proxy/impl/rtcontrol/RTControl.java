/*
 * Drives the real-time register control on the PLC: it reacts to PLC connection changes, pushes
 * production job parameters into the controller, and exposes per-register controls and an RTC mode
 * switch. On each connect, changed reads the PLC constants and builds the global, control-unit,
 * feedback and command delegates. parametrize then feeds a job through these delegates in a fixed
 * order, builds measurand and arrow-keys mergers from each print unit's length and side feedback,
 * and fills the register control map; unparametrize tears this down again. configure recomputes
 * the arrow-key inversion per installed machine unit; it runs after connecting, parametrizing and
 * unparametrizing, and on every save of the service-extended settings while connected and
 * unparametrized. RTC mode changes go through one acknowledged PLC write, and the last written
 * mode is kept for standby.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.CommandDelegate;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.constants.CommandConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.ChannelFeedback;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.ChannelFeedbackManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.ChannelFeedbackParameter;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.ChannelFeedbackParameters;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.constants.ArrowKeysModeConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.constants.MeasurandSelectionConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.ControlUnitParameterDelegate;
import de.melvelor.register.business.proxy.impl.rtcontrol.global.params.GlobalParameterDelegate;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.ControlRealtimeParameter;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.domain.config.InvertArrowKeys;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobcontext.MachineUnitToPrintUnitMapper;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.control.ControlConfig;
import de.melvelor.register.machine.api.prevent.Prevent;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.commands.ChannelCommands;
import de.melvelor.register.machine.processor.api.register.commands.ControlUnitCommands;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

/**
 * Runs through two cycles: connect and disconnect from the PLC connection listener, and
 * parametrize and unparametrize per production job. parametrize, unparametrize, switchOn,
 * switchOff, setStandby and initialize all use delegates or constants that only exist after a
 * connected state has been handled.
 */
class RTControl implements RegisterController, Listenable.Listener<PlcConnectionState>{

	private final static Logger log = Logger.getLogger(RTControl.class);

	/**
	 * Register controls keyed by print unit index. Only createRegisterControllerMap fills the map,
	 * at the end of a successful parametrize; unparametrize clears it.
	 */
	private Map<Integer, RegisterControl> registerControlls = null;
	
  /** Nur gesetzt bei Verbindung zur SPS verfuegbar */
  private WriteService writeService;
  
	/** Nur vorhanden wenn mit SPS verbunden */
	private RtcModeConstants rtcModeConstants;

	private GlobalParameterDelegate globalParameterDelegate;

	/**
	 * Supplies the per-unit control service parameters read in createInvertArrowKeys. Its saved
	 * event triggers the listener at the end of the class.
	 */
	private IServiceExtendedControlFacade serviceExtendedControlFacade;
	
	/** Nur vorhanden wenn mit SPS verbunden */
	private ControlUnitParameterDelegate controlUnitParameterDelegate;

	/** Wird beim Parametrize erzeugt. */
	private MeasurandMergerManager measurandMergerManager;

	/** Wird beim Parametrize erzeugt. */
	private ArrowKeysModeMergerManager arrowKeysModeMergerManager;

	/** Nur vorhanden wenn mit SPS verbunden */
	private ChannelFeedbackManager channelFeedbackManager;
	
	/** Nur vorhanden wenn mit SPS verbunden */
	private CommandDelegate commandDelegate;
  
  /**
   * Der aktuelle RTC Mode, zuletzt an die SPS gehaendigter Wert
   */
  private Short currentRtcMode;
  
  /**
   * Der RTC Mode zuletzt vor der Aktivierung des Standby Mode
   */
  private Short standbyRtcMode;

	/**
	 * Handed to the CommandDelegate on each connect; nothing here shuts it down.
	 */
	private ExecutorService channelCommandsExecutorService;

	/** SPS Parameter, vergangene Zeit bis Place-Commandos ausgeloest werden */
	private final int placeCommandsTriggerTimeDelayMs = 100;

	/** Wird beim Parametrizen von Komponenten benoetigt. */
	private Machine machine;

	/** Wird beim Parametrizen von Komponenten benoetigt. */
	private IControlParameterFacade controlParameterFacade;

	/** Wird beim Erzeugen des {@link ControlUnitParameterDelegate} benoetigt. */
	private IMotorConfigurationFacade motorConfigurations;

	/** Wird beim Erzeugen des {@link ControlUnitParameterDelegate} benoetigt. */
	private Changeable<ControlRealtimeParameter> controllerParameterParametrizeChangeable;

	/** Wird beim Erzeugen des {@link ControlUnitParameterDelegate} benoetigt. */
	private Changeable<Void> controllerParameterUnparametrizerChangeable;

	/**
	 * Pfeiltasten-Invertierung je Maschineneinheit, wird in {@link #configure} neu erzeugt.
	 */
	private Map<MachineUnit, InvertArrowKeys> invertArrowKeysMap;
	

	/**
	 * Passed to the ControlUnitParameterDelegate when a connection is set up.
	 */
	private MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper;


	/** Solange der Parametrize Schritt noch nicht ausgefuehrt wurde bzw. nach dem Unparametrize wird true gesetzt. */
	private boolean configurable;
	
  /**
   * Starts with an empty map and configurable set to true, so a settings save can reconfigure as
   * soon as a PLC connection exists.
   */
  public RTControl() {
		registerControlls = new HashMap<Integer, RegisterControl>();
    configurable = true;
  }
  
	/**
	 * Stores the collaborators that changed needs to build the delegates, so it must run before
	 * the first connected state arrives. The saved listener is an instance field whose initializer
	 * runs before any constructor body, so the instance registered here is non-null; shutdown
	 * removes it again.
	 */
	public void setParameter(Machine machine,
			MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper,
			IMotorConfigurationFacade motorConfigurations,
			Changeable<ControlRealtimeParameter> controllerParameterParametrizeChangeable,
			Changeable<Void> controllerParameterUnparametrizerChangeable,
			IControlParameterFacade controlParameterFacade,
			IServiceExtendedControlFacade serviceExtendedControlFacade,
			ExecutorService channelCommandsExecutorService) {
		this.machine = machine;
		this.machineUnitToPrintUnitMapper = machineUnitToPrintUnitMapper;
		this.motorConfigurations = motorConfigurations;
		this.controllerParameterParametrizeChangeable = controllerParameterParametrizeChangeable;
		this.controllerParameterUnparametrizerChangeable = controllerParameterUnparametrizerChangeable;
		this.controlParameterFacade = controlParameterFacade;
		this.serviceExtendedControlFacade = serviceExtendedControlFacade;
		this.channelCommandsExecutorService = channelCommandsExecutorService;
		serviceExtendedControlFacade.getSavedListenable().addListener(serviceExtendedControlSavedListener);
	}
  
	/**
	 * Rebuilds the register map for the job's ACTIVE_CONTROLLED print units, pairing each unit's
	 * commands with the feedback of its length and side RTC channels and with its mergers. It
	 * needs commandDelegate and channelFeedbackManager from the connect step and both merger
	 * managers from parametrize, which calls this method last.
	 */
	private void createRegisterControllerMap(IPrintUnitContainerFacade containerFacade){

		// Clearing first drops registers that are no longer active and controlled in this job.
		registerControlls.clear();

		RegisterControlImpl registerControl = null;
		Collection<IPrintUnitFacade> puFacades = containerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED);
		Iterator<IPrintUnitFacade> puIterator = puFacades.iterator();
		IPrintUnitFacade puFacade = null;
		int registerIndex = -1;
		int lengthChannelIndex = -1;
		int sideChannelIndex = -1;

		ControlUnitCommands commands = null;
		ChannelCommands lengthChannelCommands = null;
		ChannelCommands sideChannelCommands = null;

		Listenable<Integer> lengthControlTuningFactor = null;
		Listenable<Integer> sideControlTuningFactor = null;

		ChannelFeedback lengthChannelFeedback = null;
		ChannelFeedback sideChannelFeedback = null;

		MeasurandMerger measurandMerger = null;				
		ArrowKeysModeMerger arrowKeysModeMerger = null;

		while (puIterator.hasNext()){

			puFacade = puIterator.next();
			registerIndex = puFacade.getIndex();
			// Each CU index maps to two RTC channel indexes, one for length and one for side;
			// parametrize uses the same mapping to key the feedback parameters.
			lengthChannelIndex = CuChannel.FromCuIndex(CuChannelId.LENGTH, registerIndex).getRtcChannelIndex();
			sideChannelIndex = CuChannel.FromCuIndex(CuChannelId.SIDE, registerIndex).getRtcChannelIndex();

			commands = commandDelegate.getCommands(registerIndex);
			lengthChannelCommands = commandDelegate.getLengthChannelCommands(registerIndex);
			sideChannelCommands = commandDelegate.getSideChannelCommands(registerIndex);

			lengthControlTuningFactor = commandDelegate.getLengthControlTuningFactorListenable(registerIndex);
			sideControlTuningFactor = commandDelegate.getSideControlTuningFactorListenable(registerIndex);

			lengthChannelFeedback = channelFeedbackManager.getChannelFeedback(lengthChannelIndex);
			sideChannelFeedback = channelFeedbackManager.getChannelFeedback(sideChannelIndex);

			measurandMerger = measurandMergerManager.getMeasurandMerger(registerIndex);
			arrowKeysModeMerger = arrowKeysModeMergerManager.getArrowKeysModeMerger(registerIndex);

			// A unit for which the command delegate returns no commands gets no entry, so
			// getRegisterControl returns null for it.
			if (commands != null){

				// The cylinder-active state is taken from the length channel feedback only.
				registerControl = new RegisterControlImpl(registerIndex,
						commands,
						lengthChannelCommands,
						sideChannelCommands,
						lengthControlTuningFactor,
						sideControlTuningFactor,
						lengthChannelFeedback,
						sideChannelFeedback,
						lengthChannelFeedback.getCylinderCylinderActiveListenable(),
						measurandMerger.getMeasurandListenable(),
						arrowKeysModeMerger.getArrowKeysModeListenable());

				registerControlls.put(new Integer(registerIndex), registerControl);

			}

		}
	}

  /**
   * A disconnect only drops the write service and leaves the delegates and constants of the last
   * connection in place. A connect rebuilds all of them from the new read and write services.
   */
  @Override
  public void changed(PlcConnectionState connectionState) {
    if (connectionState instanceof PlcNotConnected) {
      // With writeService null, the saved listener stops reconfiguring until the next connect.
      writeService = null;
      return;
    }
		final PlcConnected connected = (PlcConnected) connectionState;
		ReadService readService = connected.getReadService();
    // Assigned before the try, so the write service is set even if reading the constants below
    // fails.
    writeService = connected.getWriteService();
    try {
			// Each constants object is read from the PLC. If any step fails, the sequence stops
			// there; the delegates built before that step are kept, and the rest remain from an
			// earlier connection or null.
			rtcModeConstants = new RtcModeConstants(readService);
			ChannelConstants channelConstants = new ChannelConstants(readService);
			MeasurandSelectionConstants measurandSelectionConstants = new MeasurandSelectionConstants(readService);
			CommandConstants commandConstants = new CommandConstants(readService);
			ArrowKeysModeConstants arrowKeysModeConstants = new ArrowKeysModeConstants(readService);
			globalParameterDelegate = new GlobalParameterDelegate(writeService);
			controlUnitParameterDelegate = new ControlUnitParameterDelegate(channelConstants.getNumberOfChannels(),
					controlParameterFacade,
					machine,
					machineUnitToPrintUnitMapper,
					motorConfigurations,
					controllerParameterParametrizeChangeable,
					controllerParameterUnparametrizerChangeable,
					readService,
					writeService);
			// The channel count read from the PLC sizes the control-unit parameter, feedback and
			// command delegates alike.
			channelFeedbackManager = new ChannelFeedbackManager(channelConstants.getNumberOfChannels(), readService, measurandSelectionConstants, commandConstants, arrowKeysModeConstants);
			// The command delegate receives channelFeedbackManager, so that manager has to be
			// created first.
			commandDelegate = new CommandDelegate(channelConstants.getNumberOfChannels(),
					writeService,
					readService,
					channelFeedbackManager,
					channelCommandsExecutorService,
					measurandSelectionConstants,
					commandConstants,
					arrowKeysModeConstants,
					placeCommandsTriggerTimeDelayMs);
			// Pushes the current arrow-key inversion to the newly created control-unit delegate.
			configure();
    } catch (Exception exception) {
    	// The listener method declares no checked exceptions, so failures are only logged here.
    	log.error("error while reading constants, creating delegates or configuring", exception);
    }
	}
  
	/**
	 * Builds a new map on each call, so machine units that are no longer installed drop out. For
	 * each installed unit it uses the normal inversion setting while the unit's reverting value is
	 * false, and the if-reverted setting while it is true.
	 */
	private Map<MachineUnit, InvertArrowKeys> createInvertArrowKeys() throws MelvelorBusinessException {
		Map<MachineUnit, InvertArrowKeys> invertArrowMap = new HashMap<MachineUnit, InvertArrowKeys>();
		MachineUnitFilter machineUnitFilter = machine.getMachineUnitRepository().getMachineUnitFilters().getInstalledMachineUnits();
		
		for (MachineUnit machineUnit : machine.getMachineUnitRepository().getMachineUnits(machineUnitFilter)) {
			ControlServiceParameter controlServiceParameter = serviceExtendedControlFacade.getControlServiceParameters(machineUnit.getIndex());
			InvertArrowKeys invertArrowKeys;
			if (!machineUnit.getRevertingListenable().readAdmitNullValue()) {
				invertArrowKeys = controlServiceParameter.getInvertArrowKeys();
			} else {
				invertArrowKeys = controlServiceParameter.getInvertArrowKeysIfReverted();
			}
			invertArrowMap.put(machineUnit, invertArrowKeys);
		}
		return invertArrowMap;
	}

	/**
	 * Order matters: global and control-unit parameters come first, then feedback parameters,
	 * mergers and commands, and the register map last because it reads from all of them.
	 * Register-controller and connectivity errors are wrapped in MachineException, while business
	 * errors pass through. On any error, configurable stays true and the register map is not
	 * rebuilt.
	 */
	@Override
	public void parametrize(IProductionJobContext productionJobContext,
							IControlParameterFacade controlParameterConfiguration,
							IGlobalControlServiceFacade globalControlServiceFacade,
							CompleteMeasurementNetwork completeMeasurementNetwork,
							SensorsWithValidParameterSets sensorsWithValidParameterSets,
							ControlConfig controlConfig,
							Prevent prevent)
				throws MachineException, MelvelorBusinessException {
		
    try {

			globalParameterDelegate.parametrize(globalControlServiceFacade);

			controlUnitParameterDelegate.parametrize(productionJobContext,
					serviceExtendedControlFacade,
					controlParameterConfiguration,
					globalControlServiceFacade,
					completeMeasurementNetwork,
					sensorsWithValidParameterSets,
					controlConfig,
					prevent);

			// New managers are created for each job, so mergers from a previous job are not
			// reused.
			measurandMergerManager = new MeasurandMergerManager();
			arrowKeysModeMergerManager = new ArrowKeysModeMergerManager();

			/* CU-Register mit Laenge und Seite
			 * The "enabled" identifier indicates if the register is controlled. */
			Map<Integer, ChannelFeedbackParameter> channelFeedbackParameterMap = new HashMap<Integer, ChannelFeedbackParameter>();
			// Uses the ACTIVE print units, whereas the mergers below use all print unit instances
			// and the register map uses the ACTIVE_CONTROLLED ones.
			Collection<IPrintUnitFacade> puFacades = productionJobContext.getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE);
			Iterator<IPrintUnitFacade> puIterator = puFacades.iterator();
			IPrintUnitFacade puFacade = null;
			while (puIterator.hasNext()){
				puFacade = puIterator.next();
				// Each active unit adds two entries, keyed by its length and side RTC channel
				// index, and each flag is that channel's register control isActive. For example, a
				// unit with active length control and inactive side control yields true for its
				// length channel and false for its side channel.
				channelFeedbackParameterMap.put(CuChannel.FromCuIndex(CuChannelId.LENGTH, puFacade.getIndex()).getRtcChannelIndex(),
						new ChannelFeedbackParameter(puFacade.getConfigurationLength().getRegisterControlConfiguration().isActive()));
				channelFeedbackParameterMap.put(CuChannel.FromCuIndex(CuChannelId.SIDE, puFacade.getIndex()).getRtcChannelIndex(),
						new ChannelFeedbackParameter(puFacade.getConfigurationSide().getRegisterControlConfiguration().isActive()));
			}

			ChannelFeedbackParameters channelFeedbackParameters = new ChannelFeedbackParameters(channelFeedbackParameterMap);
			channelFeedbackManager.parametrize(channelFeedbackParameters);

			/* Laengen- und Seitenfeedback jedes Registers zu Mergern zusammenfuehren */
			for (IPrintUnitFacade printUnitFacade : productionJobContext.getPrintUnitContainerFacade().getAllPrintUnitInstances()) {
				ChannelFeedback lengthChannelFeedback = channelFeedbackManager.getChannelFeedback(
						CuChannel.FromCuIndex(CuChannelId.LENGTH, printUnitFacade.getIndex()).getRtcChannelIndex());
				ChannelFeedback sideChannelFeedback = channelFeedbackManager.getChannelFeedback(
						CuChannel.FromCuIndex(CuChannelId.SIDE, printUnitFacade.getIndex()).getRtcChannelIndex());

				// Each merger combines the length and side feedback of one print unit, keyed by
				// its index, into a single measurand listenable; the arrow-keys merger below does
				// the same for the arrow keys mode.
				MeasurandMerger measurandMerger = new MeasurandMerger(printUnitFacade.getIndex(),
						lengthChannelFeedback.getMeasurandListenable(),
						sideChannelFeedback.getMeasurandListenable());
				measurandMergerManager.addMeasurandMerger(measurandMerger);

				ArrowKeysModeMerger arrowKeysModeMerger = new ArrowKeysModeMerger(printUnitFacade.getIndex(),
						lengthChannelFeedback.getArrowKeysModeListenable(),
						sideChannelFeedback.getArrowKeysModeListenable());
				arrowKeysModeMergerManager.addArrowKeysModeMerger(arrowKeysModeMerger);
			}

			// The managers are parametrized only after every merger has been added.
			measurandMergerManager.parametrize();
			arrowKeysModeMergerManager.parametrize();

			commandDelegate.parametrize(productionJobContext.getPrintUnitContainerFacade(), completeMeasurementNetwork);
			
			// Refreshes the arrow-key inversion after the control-unit delegate has received the
			// new job parameters.
			configure();
			createRegisterControllerMap(productionJobContext.getPrintUnitContainerFacade());
			// From here on, the saved listener stops reconfiguring until unparametrize sets the
			// flag back.
			configurable = false;

    } catch (RegisterControllerException e) {
    	throw new MachineException(e);
    } catch (ConnectivityException e) {
    	throw new MachineException(e);
    }
	}

	/**
	 * Tears down in roughly the reverse order of parametrize: commands, feedback, control-unit and
	 * global parameters, then the mergers. It then reapplies the arrow-key inversion and empties
	 * the register map. If a step throws, the later steps are skipped and configurable stays
	 * false.
	 */
	@Override
	public void unparametrize() throws MachineException {
    try {
			commandDelegate.unparametrize();
			channelFeedbackManager.unparametrize();
			controlUnitParameterDelegate.unparametrize();
			globalParameterDelegate.unparametrize();
			measurandMergerManager.unparametrize();
			arrowKeysModeMergerManager.unparametrize();
			configure();
			registerControlls.clear();
			configurable = true;
		} catch (ConnectivityException exception) {
			throw new MachineException(exception);
		} catch (MelvelorBusinessException exception) {
			throw new MachineException(exception);
		}
	}

	/**
	 * Recomputes the inversion map and hands it to the control-unit delegate, wrapping
	 * connectivity errors in MachineException. It needs the controlUnitParameterDelegate created
	 * on connect.
	 */
	private void configure() throws MachineException, MelvelorBusinessException {
		try {
			invertArrowKeysMap = createInvertArrowKeys();
			controlUnitParameterDelegate.configure(invertArrowKeysMap);
		} catch (ConnectivityException exception) {
			throw new MachineException(exception);
		}
	}
  
  /**
   * Listener deregistrieren.
   */
	void shutdown() {
		// If the delegate's shutdown throws ConnectivityException, the exception is dropped and
		// the listener removal after it in the same try is not reached.
		try {
			controlUnitParameterDelegate.shutdown();
			serviceExtendedControlFacade.getSavedListenable().removeListener(serviceExtendedControlSavedListener);
		} catch (ConnectivityException e) {
			/** ignore */
		}
	}

	/**
	 * PLC variable that setTargetRtcMode writes to change the RTC mode.
	 */
	private static final String RTC_MODE_VAR_NAME = ".RTC_MODE";

	/**
	 * Schaltet die Registersteuerung ein.
	 */
  @Override
  public void switchOn() throws RegisterControllerException {
    // The numeric mode values come from the PLC constants read on connect.
    setTargetRtcMode(rtcModeConstants.getControlling());
  }	
    
	/**
	 * Schaltet die Registersteuerung aus, beendet somit den Regelungsbetrieb.
	 */
  @Override
  public void switchOff() throws RegisterControllerException {
    setTargetRtcMode(rtcModeConstants.getIdle());
  }	

  /**
   * Versetzt die Registersteuerung in den/aus dem Standby Mode. <br>
   * 
   * Beim Eintritt wird der aktuelle RTC Mode gemerkt und die Registersteuerung
   * ausgeschaltet; beim Verlassen wird der gemerkte RTC Mode wieder gesetzt.
   */
  @Override
  public void setStandby(boolean isStandby) throws RegisterControllerException {
    log.debug("setStandby: " + isStandby);
    if (isStandby) {
      log.debug("Going to standby mode from rtc mode " + currentRtcMode);
      // Remembers the last written mode, which is null if no mode has been written yet; leaving
      // standby then finds nothing to restore. For example, after switchOn, currentRtcMode holds
      // the controlling value. setStandby(true) stores it and writes the idle value, and
      // setStandby(false) writes the controlling value back and clears the stored mode.
      standbyRtcMode = currentRtcMode;
      switchOff();
    } else if (standbyRtcMode != null) {
      log.debug("Going to rtc mode from standby mode " + standbyRtcMode);
      setTargetRtcMode(standbyRtcMode);
      // Cleared only after a successful write; if the write throws, the stored mode stays for a
      // later retry.
      standbyRtcMode = null;
    } else {
      log.debug("No standby mode defined. Do nothing.");
    }
  }

  /**
   * Setzt den RTC Mode der Registersteuerung auf den gegebenen Wert.
   */
private void setTargetRtcMode(short targetRtcMode) throws RegisterControllerException {
		// Creates a write variable for the RTC mode, sets the value and waits for the PLC to
		// acknowledge the write.
		WriteableInt rtcMode = writeService.newWriteVariable(WriteableInt.class, RTC_MODE_VAR_NAME);
		rtcMode.setValue(targetRtcMode);
		try {
			writeService.doAcknowledgedWrite(rtcMode);
		} catch (ConnectivityException exception) {
			throw new RegisterControllerException(exception);
		}
		// Updated only after the acknowledged write succeeds, so currentRtcMode holds the last
		// value the PLC confirmed.
		currentRtcMode = targetRtcMode;
	}

  @Override
  public void initialize() throws RegisterControllerException {
    try {
			// MachineException is wrapped in RegisterControllerException to match this interface's
			// contract.
			commandDelegate.sendInitialCommands();
		} catch (MachineException exception) {
			throw new RegisterControllerException(exception);
		}
  }
  
	@Override
	public Iterator<ControlUnitCommands> getAllControlUnitCommands() {
		// Passes straight through to the command delegate created on connect.
		return commandDelegate.getAllControlUnitCommands();
	}
	
  @Override
  public RegisterControl getRegisterControl(int controlUnitIndex){
    // Returns null for an index without an entry, for example before parametrize, after
    // unparametrize, or for a unit that is not active and controlled.
    return registerControlls.get(new Integer(controlUnitIndex));
  }
  
	/**
	 * @return nicht veraenderbare Sicht auf die Registersteuerungen; leer nach RTControl.unparametrize.
	 */
	@Override
	public Collection<RegisterControl> getRegisterControlls(){
    // The view is backed by the live map, so callers holding it also see later rebuilds.
    return (Collection<RegisterControl>)Collections.unmodifiableCollection(registerControlls.values());
  }

  /**
   * Reconfigures the arrow-key inversion whenever the service-extended settings are saved, but
   * only while connected and while no job is parametrized. Any exception is logged and not passed
   * back to the listenable.
   */
  private final Listenable.Listener<Void> serviceExtendedControlSavedListener = new Listenable.Listener<Void>() {
    @Override
		public void changed(Void nothing) {
      try {
        if (configurable && writeService != null) {
          configure();
        }
			} catch (Exception exception) {
				log.error("", exception);
			}
		}
	};
  
}
