/*
 * Turns events from the drive, EtherCAT diagnostics, web break status, PLC connection state, the
 * exception handler and external input signals into messages sent through one shared
 * MessageProducer. connect looks up every collaborator by interface name and stores it in a field,
 * and start relies on those fields, so connect must run first. start builds one messenger per
 * source and registers it, or the listeners it exposes, on the matching Listenable. shutdown
 * removes those same listeners and stops the two messengers that have their own start/shutdown
 * lifecycle. External input signals are kept in a map from each signal to its set of messengers,
 * so start and shutdown walk the same map to add and remove listeners.
 */
package de.melvelor.register.presentation.messenger;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.ExternIn;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.twincat.api.plc.info.GlobalInterfaceDeviceStatus;
import de.melvelor.register.twincat.api.plc.error.DiagnosticSlaveMessages;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.machine.external.dimudrive.api.Dimudrive;
import de.melvelor.register.presentation.messenger.diagnostics.DeviceStatusListeners;
import de.melvelor.register.presentation.messenger.diagnostics.DiagnosticsMessenger;
import de.melvelor.register.presentation.messenger.dimudrive.DimudriveMessenger;
import de.melvelor.register.presentation.messenger.exceptions.ExceptionHandlingMessenger;
import de.melvelor.register.presentation.messenger.plc.PlcTaksQueueMessenger;
import de.melvelor.register.presentation.messenger.signals.FallingEdgeSignalCondition;
import de.melvelor.register.presentation.messenger.signals.FirstTimeToFalseSignalCondition;
import de.melvelor.register.presentation.messenger.signals.FirstTimeToTrueSignalCondition;
import de.melvelor.register.presentation.messenger.signals.InputSignalMessenger;
import de.melvelor.register.presentation.messenger.signals.MessageFactory;
import de.melvelor.register.presentation.messenger.signals.RisingEdgeSignalCondition;
import de.melvelor.register.presentation.messenger.signals.SignalCondition;
import de.melvelor.register.presentation.messenger.webbreak.WebBreakDetectionMessenger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This is the messenger and it's the central point of all
 * business data information to be transfered from
 * business layer diagnostics to the message register
 * view, where all messages are warehoused and shown to
 * the user whenever required.
 *
 */
public class PlugIn implements IPlugIn {
	
	/** Messages proxy interface. */
	private MessageProducer messageProducer;
	
	/** Exception handler moderates exceptions coming from any layer. */
	private ExceptionHandler exceptionHandler;

	/** Dimudrive interface reference */
	private Dimudrive dimudrive;
	
	/** Extern signals interface reference */
	private ExternalSignals externalSignals;
	
	/** Diagnostics interface reference */
	private DiagnosticsEthercat diagnosticsEthercat;
	
	/**
	 * Supplies the per-controller ControlServiceParameter that decides which edge messengers the
	 * auto/manu signal gets; looked up in connect but not part of its success check.
	 */
	private IServiceExtendedControlFacade serviceExtendedControlFacade;
	
	/**
	 * Supplies the four fieldbus configurations whose isEnabled flag decides whether device status
	 * listeners are attached in start; looked up in connect but not part of its success check.
	 */
	private IGlobalControlServiceFacade globalControlServiceFacade;
	
	/** Exception handling messages */
	private ExceptionHandlingMessenger exceptionHandlingMessenger;

	/** Dimudrive messages */
	private DimudriveMessenger dimudriveMessenger;
	
	/** Ethercat diagnostic messages */
	private DiagnosticsMessenger diagnosticMessenger;
	
	/**
	 * Registered directly as the listener on the web break detected Listenable, created in start
	 * and removed in shutdown.
	 */
	private WebBreakDetectionMessenger webbreakMessenger;
	
	/** External signals input signal messages */
	private final Map<InputSignal, Set<InputSignalMessenger>> inputSignalToMessengerMap =
		new HashMap<InputSignal, Set<InputSignalMessenger>>();
	
	/** "started" flag */
	private boolean isStarted;

	/**
	 * Messenger for the PLC task queue, driven by the PLC connection state.
	 */
	private PlcTaksQueueMessenger plcTaskQueueMessenger;

	/** Listenable with the 'Connection' state of the PLC */
	private Listenable<PlcConnectionState> plcConnectionStateListenable;
	
	/**
	 * Shutdown is reported as possible only after start has completed and set the flag, so a
	 * plug-in that never started is never asked to shut down through this check.
	 */
	@Override
	public boolean canShutdown() {
		return isStarted();
	}
	
	@Override
	public boolean connect(IQueryInterfaceManager interfaceMgr) {
		// Each lookup is keyed by the fully qualified interface name and cast to the expected
		// type; a missing service yields null here rather than an exception.
		messageProducer = (MessageProducer) interfaceMgr.queryInterface(MessageProducer.class.getName());
		dimudrive = (Dimudrive) interfaceMgr.queryInterface(Dimudrive.class.getName());
		externalSignals = (ExternalSignals) interfaceMgr.queryInterface(ExternalSignals.class.getName());
		diagnosticsEthercat = 
			(DiagnosticsEthercat) interfaceMgr.queryInterface(DiagnosticsEthercat.class.getName());
		serviceExtendedControlFacade =
			(IServiceExtendedControlFacade)interfaceMgr.queryInterface(IServiceExtendedControlFacade.class.getName());
		globalControlServiceFacade =
			(IGlobalControlServiceFacade)interfaceMgr.queryInterface(IGlobalControlServiceFacade.class.getName());
		// The PLC connection state is looked up under the PlcConnectionState class name but used
		// as a Listenable of that state; the unchecked cast succeeds only if the registered object
		// really is such a Listenable.
		plcConnectionStateListenable =
				(Listenable<PlcConnectionState>)interfaceMgr.queryInterface(PlcConnectionState.class.getName()); 
		exceptionHandler = (ExceptionHandler) interfaceMgr.queryInterface(ExceptionHandler.class.getName());
		
		// Success requires these six references to be non-null; the two control facades are looked
		// up above but are not tested here.
		return	(messageProducer != null)	&& 
				(dimudrive != null)			&&
				(externalSignals != null) 	&&
				(diagnosticsEthercat != null) &&
				(plcConnectionStateListenable != null) &&
				(exceptionHandler != null);
	}
	
	@Override
	public boolean isStarted() {
		return isStarted;
	}
	
	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		// No interfaces are registered by this plug-in; it only reports its start level.
		return START_LEVEL_UI;
	}
	
	/**
	 * Internal helper to disconnect global interface device status.
	 * 
	 * @param globalInterfaceDeviceStatus
	 * @param deviceStatusListeners
	 */
	private void disconnectGlobalInterfaceDeviceStatus(
		GlobalInterfaceDeviceStatus globalInterfaceDeviceStatus, DeviceStatusListeners deviceStatusListeners) {
		
		// Removes the Profibus and Profinet listeners without consulting the fieldbus
		// configuration, so it runs for every interface whether or not start attached them.
		globalInterfaceDeviceStatus.getDiagnosticProfibusListenable()
			.removeListener(deviceStatusListeners.getProfibusListener());
		globalInterfaceDeviceStatus.getDiagnosticProfinetListenable()
			.removeListener(deviceStatusListeners.getProfinetListener());
	}
	
	@Override
	public void shutdown() {
		// Guarded by the flag so a second call, or a call after a start that threw before
		// finishing, does nothing; the flag is set only as the last step of start.
		if (isStarted) {
			/*
			 * Input signal messages
			 */
			for (InputSignal inputSignal : inputSignalToMessengerMap.keySet()) {
				// Walks the same map that start filled, so every messenger registered there is
				// detached from both its signal and its supported Listenable; entries with empty
				// sets are skipped by the inner loop.
				for (InputSignalMessenger inputSignalMessenger : inputSignalToMessengerMap.get(inputSignal)) {
					Listenable<Boolean> listenable = inputSignal.getSignalListenable();
					listenable.removeListener(inputSignalMessenger.getSignalListener());
					Listenable<Boolean> supportedListenable = inputSignal.getSupportedListenable();
					supportedListenable.removeListener(inputSignalMessenger.getSignalSupportedListener());
				}
			}
			/*
			 * Dimudrive messages
			 */
			dimudrive.getDimudriveEventListenable().removeListener(dimudriveMessenger);

			/*
			 * Diagnostic messages.
			 */
			diagnosticsEthercat.getIpcPlcMessagesListener().removeListener(
				diagnosticMessenger.getIpcPlcListener());
			// The same slave listener instance was added to every slave message Listenable in
			// start, so it is removed from each of them here.
			for (Listenable<DiagnosticSlaveMessages> slaveListener :
				diagnosticsEthercat.getSlaveMessagesListenerList()) {

				slaveListener.removeListener(diagnosticMessenger.getSlaveListener());
			}
			
			// One call per interface, pairing each device status from the diagnostics service with
			// the listener pair held for it by the diagnostics messenger, mirroring the four
			// connect calls in start.
			disconnectGlobalInterfaceDeviceStatus(diagnosticsEthercat.getExtJobControlDeviceStatus(),
				diagnosticMessenger.getExtJobControlListeners());
			disconnectGlobalInterfaceDeviceStatus(diagnosticsEthercat.getDimudriveDeviceStatus(),
				diagnosticMessenger.getDimudriveListeners());
			disconnectGlobalInterfaceDeviceStatus(diagnosticsEthercat.getMachineInterfaceDeviceStatus(),
				diagnosticMessenger.getMachineInterfaceListeners());
			disconnectGlobalInterfaceDeviceStatus(diagnosticsEthercat.getMotorInterfaceDeviceStatus(),
				diagnosticMessenger.getMotorInterfaceListeners());

			externalSignals.getExternOut().getWebBreakStatus().getWebBreakDetectedListenable()
				.removeListener(webbreakMessenger);
			
			// The PLC task queue and exception handling messengers manage their own registrations,
			// so they are stopped through their own shutdown instead of having listeners removed
			// here.
			plcTaskQueueMessenger.shutdown();
			
			exceptionHandlingMessenger.shutdown();
			// Cleared last, so the guard above only lets a later shutdown run again after another
			// successful start.
			isStarted = false;
		}
	}
	
	/**
	 * Internal helper to connect global interface device status.
	 * 
	 * @param fieldbusConfiguration
	 * @param globalInterfaceDeviceStatus
	 * @param deviceStatusListeners
	 */
	private void connectGlobalInterfaceDeviceStatus(FieldbusConfiguration fieldbusConfiguration,
		GlobalInterfaceDeviceStatus globalInterfaceDeviceStatus, DeviceStatusListeners deviceStatusListeners) {
		
		// Listeners are attached only for enabled fieldbus interfaces; for a disabled one this
		// method adds nothing.
		if (fieldbusConfiguration.isEnabled()) {
			globalInterfaceDeviceStatus.getDiagnosticProfibusListenable()
				.addListener(deviceStatusListeners.getProfibusListener());
			globalInterfaceDeviceStatus.getDiagnosticProfinetListenable()
				.addListener(deviceStatusListeners.getProfinetListener());
		}
	}
	
	@Override
	public void start() throws MelvelorBusinessException {
		
		// Exception handling messages
		exceptionHandlingMessenger = new ExceptionHandlingMessenger(messageProducer, exceptionHandler);
		// Started before any other messenger is built.
		exceptionHandlingMessenger.start();

		// Receives the PLC connection state Listenable and registers itself through its own start
		// method.
		plcTaskQueueMessenger = new PlcTaksQueueMessenger(messageProducer, plcConnectionStateListenable);
		plcTaskQueueMessenger.start();
		
		// Dimudrive messages
		dimudriveMessenger = new DimudriveMessenger(messageProducer);
		// The messenger object itself is the drive event listener, so the same instance must be
		// kept for removal in shutdown.
		dimudrive.getDimudriveEventListenable().addListener(dimudriveMessenger);

		// Diagnostic messages
		diagnosticMessenger = new DiagnosticsMessenger(messageProducer);
		// One IPC/PLC listener and one shared slave listener come from the diagnostics messenger;
		// the slave listener is attached to every entry of the slave list.
		diagnosticsEthercat.getIpcPlcMessagesListener().addListener(diagnosticMessenger.getIpcPlcListener());
		for (Listenable<DiagnosticSlaveMessages> slaveListener :
			diagnosticsEthercat.getSlaveMessagesListenerList()) {

			slaveListener.addListener(diagnosticMessenger.getSlaveListener());
		}
		// Each of the four device statuses is paired with its configuration from the global
		// control facade, which decides through isEnabled whether its Profibus and Profinet
		// listeners are attached.
		connectGlobalInterfaceDeviceStatus(
			globalControlServiceFacade.getEJCConfiguration(), diagnosticsEthercat.getExtJobControlDeviceStatus(),
			diagnosticMessenger.getExtJobControlListeners());
		connectGlobalInterfaceDeviceStatus(
			globalControlServiceFacade.getDimudriveConfiguration(), diagnosticsEthercat.getDimudriveDeviceStatus(),
			diagnosticMessenger.getDimudriveListeners());
		connectGlobalInterfaceDeviceStatus(
			globalControlServiceFacade.getMachineInterfaceConfiguration(), diagnosticsEthercat.getMachineInterfaceDeviceStatus(),
			diagnosticMessenger.getMachineInterfaceListeners());
		connectGlobalInterfaceDeviceStatus(
			globalControlServiceFacade.getMCIConfiguration(), diagnosticsEthercat.getMotorInterfaceDeviceStatus(),
			diagnosticMessenger.getMotorInterfaceListeners());
		
		// Like the drive messenger, this instance is itself the listener and is stored in a field
		// so shutdown can remove it.
		webbreakMessenger = new WebBreakDetectionMessenger(messageProducer);
		externalSignals.getExternOut().getWebBreakStatus().getWebBreakDetectedListenable()
			.addListener(webbreakMessenger);
		
		/*
		 * External signals messages
		 */
		// machine specific extern signals
		for(ExternIn externIn : externalSignals.getAllExternIns()) {
			// Each ExternIn contributes eight signals, each keyed in the map to messengers whose
			// message carries that ExternIn's index as its parameter; a later put for an equal
			// signal key replaces the earlier set.
			inputSignalToMessengerMap.put(externIn.getAmrStartExtern(), buildAmrStartMessengers(externIn.getIndex()));
			inputSignalToMessengerMap.put(externIn.getControllerAutoManuExtern(), buildControllerAutoManuMessengers(externIn.getIndex()));
			inputSignalToMessengerMap.put(externIn.getReversePrintingExtern(), buildReversePrintingMessengers(externIn.getIndex()));
			inputSignalToMessengerMap.put(externIn.getSetZeroPositionExtern(), buildSetZeroPositionMessengers(externIn.getIndex()));
			inputSignalToMessengerMap.put(externIn.getControllerLengthForceAutoExtern(), buildControllerLengthForceAutoMessengers(externIn.getIndex()));
			inputSignalToMessengerMap.put(externIn.getControllerLengthForceManuExtern(), buildControllerLengthForceManuMessengers(externIn.getIndex()));
			inputSignalToMessengerMap.put(externIn.getControllerSideForceAutoExtern(), buildControllerSideForceAutoMessengers(externIn.getIndex()));
			inputSignalToMessengerMap.put(externIn.getControllerSideForceManuExtern(), buildControllerSideForceManuMessengers(externIn.getIndex()));
		}
		
		// global convenience extern signals
		inputSignalToMessengerMap.put(externalSignals.getExternInConvenience().getStartParametrizeAmrZeroPosition(), buildStartParametrizeAmrZeroPositionMessengers());
		// Convenience signals are global rather than per ExternIn, so their builders pass index 0
		// into the message parameter.
		inputSignalToMessengerMap.put(externalSignals.getExternInConvenience().getStartSeqAmrExtern(), buildStartSeqAmrMessengers());
		inputSignalToMessengerMap.put(externalSignals.getExternInConvenience().getStartSeqAutoExtern(), buildStartSeqAutoMessengers());
		inputSignalToMessengerMap.put(externalSignals.getExternInConvenience().getStartSeqAutoFixColourExtern(), buildStartFixColourMessengers());
		
		// Registration happens only after the map is complete, for every messenger in every set;
		// the supported listener is attached before the signal listener.
		for (InputSignal inputSignal : inputSignalToMessengerMap.keySet()) {
			for (InputSignalMessenger inputSignalMessenger : inputSignalToMessengerMap.get(inputSignal)) {
				Listenable<Boolean> supportedListenable = inputSignal.getSupportedListenable();
				supportedListenable.addListener(inputSignalMessenger.getSignalSupportedListener());
				Listenable<Boolean> listenable = inputSignal.getSignalListenable();
				listenable.addListener(inputSignalMessenger.getSignalListener());
			}
		}
		
		// Set only after every registration above succeeded; if anything before this throws, the
		// flag stays false and shutdown skips its removals.
		isStarted = true;
	}

	/**
	 * External signal START AMR messages.
	 * 
	 * @param index
	 * @return
	 */
	private Set<InputSignalMessenger> buildAmrStartMessengers(final int index) {
		
		// A single rising edge messenger reporting the START AMR key with this ExternIn's index.
		Set<InputSignalMessenger> set = new HashSet<InputSignalMessenger>();
		set.add(createInputSignalMessenger(
			"melvelor.register.drivers.externalsignals.amrstart", index, new RisingEdgeSignalCondition()));
		return set;
	}
	
	/**
	 * External signal REVERSE PRINTING messages.
	 * 
	 * @param index
	 * @return
	 */
	private Set<InputSignalMessenger> buildReversePrintingMessengers(final int index) {
		
		// One signal yields two messengers: the off key paired with the first-time-to-false
		// condition and the on key paired with the first-time-to-true condition.
		Set<InputSignalMessenger> set = new HashSet<InputSignalMessenger>();
		set.add(createInputSignalMessenger(
			"melvelor.register.drivers.externalsignals.reverseprinting.off",
			index, new FirstTimeToFalseSignalCondition()));
		set.add(createInputSignalMessenger(
			"melvelor.register.drivers.externalsignals.reverseprinting.on",
			index, new FirstTimeToTrueSignalCondition()));
		return set;
	}
	
	/**
	 * External signal SET ZERO POSITION messages.
	 * 
	 * @param index
	 * @return
	 */
	private Set<InputSignalMessenger> buildSetZeroPositionMessengers(final int index) {
		
		// A single rising edge messenger with this ExternIn's index, built the same way as the AMR
		// start set.
		Set<InputSignalMessenger> set = new HashSet<InputSignalMessenger>();
		set.add(createInputSignalMessenger(
			"melvelor.register.drivers.externalsignals.setzeroposition",
			index, new RisingEdgeSignalCondition()));
		return set;
	}
	
	/**
	 * External signal START PARAMETRIZE ZERO POSITION messages.
	 * 
	 * @return
	 */
	private Set<InputSignalMessenger> buildStartParametrizeAmrZeroPositionMessengers() {
		
		// Global signal, so the message parameter is always "0".
		Set<InputSignalMessenger> set = new HashSet<InputSignalMessenger>();
		set.add(createInputSignalMessenger(
			"melvelor.register.drivers.externalsignals.startparametrizeamrzeroposition",
			0, new RisingEdgeSignalCondition()));
		return set;
	}
	
	/**
	 * External signal START AMR
	 * @return
	 */
	private Set<InputSignalMessenger> buildStartSeqAmrMessengers() {
		// Global signal with a single rising edge messenger and parameter "0".
		Set<InputSignalMessenger> set = new HashSet<InputSignalMessenger>();
		set.add(createInputSignalMessenger(
			"melvelor.register.drivers.externalsignals.startseqamr",
			0, new RisingEdgeSignalCondition()));
		return set;
	}
	
	/**
	 * External signal START AUTO
	 * @return
	 */
	private Set<InputSignalMessenger> buildStartSeqAutoMessengers() {
		// Global signal with a single rising edge messenger and parameter "0".
		Set<InputSignalMessenger> set = new HashSet<InputSignalMessenger>();
		set.add(createInputSignalMessenger(
			"melvelor.register.drivers.externalsignals.startseqauto",
			0, new RisingEdgeSignalCondition()));
		return set;
	}
	
	/**
	 * External signal START FIX COLOUR
	 * @return
	 */
	private Set<InputSignalMessenger> buildStartFixColourMessengers() {
		// The same signal reports the auto fix colour key on a rising edge and the manual fix
		// colour key on a falling edge, both with parameter "0".
		Set<InputSignalMessenger> set = new HashSet<InputSignalMessenger>();
		set.add(createInputSignalMessenger(
			"melvelor.register.drivers.externalsignals.startseqautofixcolour",
			0, new RisingEdgeSignalCondition()));
		set.add(createInputSignalMessenger(
			"melvelor.register.drivers.externalsignals.startmanufixcolour",
			0, new FallingEdgeSignalCondition()));
		return set;
	}

	/**
	 * Convenience for creating input signal messenger.
	 * 
	 * @param i18nKey i18n resource bundle key.
	 * @param index index that is put into the message as parameter.
	 * @param signalCondition signal condition that produces the message.
	 * @return the input signal messenger
	 */
	private InputSignalMessenger createInputSignalMessenger(
		final String i18nKey, final int index, final SignalCondition signalCondition) {
		
		// The anonymous factory captures the key and index and builds a new INFO message each time
		// it is called, with one parameter, the index as a decimal string; index 3 gives the
		// parameter "3".
		InputSignalMessenger inputSignalMessenger = 
			new InputSignalMessenger(new MessageFactory() {
				
				@Override
				public Message createMessage() {
					return new Message(MessageType.INFO, true, i18nKey,
						new String[] {Integer.toString(index)});
				}
			}, messageProducer, signalCondition);
		// The messenger holds the factory, the shared producer and the condition; it is not
		// registered anywhere until start walks the map.
		return inputSignalMessenger;
	}
	
	/**
	 * Evaluates whether and which edge signal message to send.
	 * 
	 * @param risingEdgeKey message key used when an edge is configured with 1.
	 * @param fallingEdgeKey message key used when an edge is configured with 2.
	 * @param index 
	 * @return a set of possible edge messengers.
	 */
	private Set<InputSignalMessenger> buildEdgeSignalMessengers(
		String risingEdgeKey, String fallingEdgeKey, int index) {
		
		// The set holds zero, one or two messengers; an empty set is still stored in the map by
		// the caller and simply registers nothing.
		Set<InputSignalMessenger> set = new HashSet<InputSignalMessenger>();
		// The controller parameters are read at index - 1, so the ExternIn index is treated as
		// one-based here; index 1 reads parameter set 0.
		ControlServiceParameter params = serviceExtendedControlFacade.getControlServiceParameters(index - 1);
		// Despite the parameter names, risingEdgeKey is the message for CONTROLLER_ON and
		// fallingEdgeKey the message for CONTROLLER_OFF, whichever edge triggers it; any other
		// configured value adds nothing.
		switch (params.getAutoManuSignalRisingEdgeConfiguration()) {
		case ControlServiceParameter.CONTROLLER_ON :
			set.add(createInputSignalMessenger(risingEdgeKey, index, new RisingEdgeSignalCondition()));
			break;
		case ControlServiceParameter.CONTROLLER_OFF :
			set.add(createInputSignalMessenger(fallingEdgeKey, index, new RisingEdgeSignalCondition()));
			break;
		default : /* No signal */ break;
		}
		// The falling edge configuration is evaluated independently, so rising set to
		// CONTROLLER_ON and falling set to CONTROLLER_OFF yields two messengers: the auto key on a
		// rising edge and the manu key on a falling edge.
		switch (params.getAutoManuSignalFallingEdgeConfiguration()) {
		case ControlServiceParameter.CONTROLLER_ON :
			set.add(createInputSignalMessenger(risingEdgeKey, index, new FallingEdgeSignalCondition()));
			break;
		case ControlServiceParameter.CONTROLLER_OFF :
			set.add(createInputSignalMessenger(fallingEdgeKey, index, new FallingEdgeSignalCondition()));
			break;
		default : /* No signal. */; break;
		}
		return set;
	}

	/**
	 * External signal CONTROLLER AUTO MANU messages.
	 * 
	 * @param index
	 * @return
	 */
	private Set<InputSignalMessenger> buildControllerAutoManuMessengers(int index) {
		
		// The auto key is sent for edges configured as CONTROLLER_ON and the manu key for edges
		// configured as CONTROLLER_OFF, using this ExternIn's controller parameters.
		return buildEdgeSignalMessengers(
			"melvelor.register.drivers.externalsignals.controllerautomanu.auto",
			"melvelor.register.drivers.externalsignals.controllerautomanu.manu", index);
	}
	
	/**
	 * Convenience for creating a standard rising edge signal messenger.
	 * 
	 * @param i18nKey key of the message in the i18n resources.
	 * @param index the index of the extern in to be used as parameter for the message.
	 * @return the set containing the created messenger.
	 */
	private Set<InputSignalMessenger> buildPositiveEdgeSignalMessenger(final String i18nKey, final int index) {
		
		// Shared by the four length and side force builders below, each yielding a one-element set
		// with a rising edge condition.
		Set<InputSignalMessenger> set = new HashSet<InputSignalMessenger>();
		set.add(createInputSignalMessenger(
			i18nKey,
			index, new RisingEdgeSignalCondition()));
		return set;
	}	
	
	/**
	 * External signal CONTROLLER LENGTH FORCE AUTO messages.
	 * 
	 * @param index
	 * @return
	 */
	private Set<InputSignalMessenger> buildControllerLengthForceAutoMessengers(int index) {
		
		// One rising edge messenger with this ExternIn's index as parameter.
		return buildPositiveEdgeSignalMessenger(
				"melvelor.register.drivers.externalsignals.controllerlengthforceauto",
				index);
	}
	
	/**
	 * External signal CONTROLLER LENGTH FORCE MANU messages.
	 * 
	 * @param index
	 * @return
	 */
	private Set<InputSignalMessenger> buildControllerLengthForceManuMessengers(int index) {
		
		// One rising edge messenger with this ExternIn's index as parameter.
		return buildPositiveEdgeSignalMessenger(
				"melvelor.register.drivers.externalsignals.controllerlengthforcemanu",
				index);
	}
	
	/**
	 * External signal CONTROLLER SIDE FORCE AUTO messages.
	 * 
	 * @param index
	 * @return
	 */
	private Set<InputSignalMessenger> buildControllerSideForceAutoMessengers(int index) {
		
		// One rising edge messenger with this ExternIn's index as parameter.
		return buildPositiveEdgeSignalMessenger(
				"melvelor.register.drivers.externalsignals.controllersideforceauto",
				index);
	}
	
	/**
	 * External signal CONTROLLER SIDE FORCE MANU messages.
	 * 
	 * @param index
	 * @return
	 */
	private Set<InputSignalMessenger> buildControllerSideForceManuMessengers(int index) {
		
		// One rising edge messenger with this ExternIn's index as parameter.
		return buildPositiveEdgeSignalMessenger(
				"melvelor.register.drivers.externalsignals.controllersideforcemanu",
				index);
	}
}
