/*
 * Turns events from the drive, EtherCAT diagnostics, web break status, PLC connection state,
 * reported exceptions and external input signals into messages sent through one MessageProducer.
 * The host calls connect() to fetch the services from the interface manager, then start() to build
 * the messengers and subscribe them, and shutdown() to remove the same listeners and stop the two
 * messengers that run their own start/shutdown. Each external input signal maps to a set of
 * InputSignalMessengers. Each messenger pairs a SignalCondition with a factory that makes an INFO
 * message from an i18n key and a unit index. That map is shared state between start() and
 * shutdown(), so both walk the same subscriptions.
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
import de.melvelor.register.diagnostics.ethercat.DiagnosticsEthercat;
import de.melvelor.register.diagnostics.ethercat.error.api.DiagnosticSlaveMessages;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.machine.external.dimudrive.api.Dimudrive;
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

public class PlugIn implements IPlugIn
{

    private MessageProducer messageProducer;
    private ExceptionHandler exceptionHandler;
    private Dimudrive dimudrive;
    private ExternalSignals externalSignals;
    private DiagnosticsEthercat diagnosticsEthercat;
    private IServiceExtendedControlFacade serviceExtendedControlFacade;
    private ExceptionHandlingMessenger exceptionHandlingMessenger;
    private DimudriveMessenger dimudriveMessenger;
    private DiagnosticsMessenger diagnosticMessenger;
    private WebBreakDetectionMessenger webbreakMessenger;
    /**
     * Keyed by input signal with HashMap semantics, so putting the same signal twice keeps only
     * the later set. shutdown() walks this map to remove exactly the listeners start() added.
     */
    private final Map<InputSignal, Set<InputSignalMessenger>> inputSignalToMessengerMap =
            new HashMap<InputSignal, Set<InputSignalMessenger>>();
    /**
     * Becomes true only at the very end of start(). shutdown() does nothing while it is false.
     */
    private boolean isStarted;
    private PlcTaksQueueMessenger plcTaskQueueMessenger;
    private Listenable<PlcConnectionState> plcConnectionStateListenable;

    public boolean canShutdown()
    {
        // Shutdown is allowed only while the plug-in is started.
        return isStarted();
    }

    public boolean connect(IQueryInterfaceManager interfaceManager)
    {
        messageProducer =
                (MessageProducer) interfaceManager.queryInterface(MessageProducer.class.getName());
        dimudrive = (Dimudrive) interfaceManager.queryInterface(Dimudrive.class.getName());
        externalSignals =
                (ExternalSignals) interfaceManager.queryInterface(ExternalSignals.class.getName());
        diagnosticsEthercat =
                (DiagnosticsEthercat) interfaceManager.queryInterface(DiagnosticsEthercat.class.getName());
        serviceExtendedControlFacade =
                (IServiceExtendedControlFacade) interfaceManager.queryInterface(IServiceExtendedControlFacade.class.getName());
        // Looked up under the PlcConnectionState class name but cast to a Listenable of that type,
        // an unchecked cast.
        plcConnectionStateListenable =
                (Listenable<PlcConnectionState>) interfaceManager.queryInterface(PlcConnectionState.class.getName());
        exceptionHandler =
                (ExceptionHandler) interfaceManager.queryInterface(ExceptionHandler.class.getName());
        // Six of the seven looked-up services decide success; the control facade is not part of
        // this check.
        return messageProducer != null && dimudrive != null && externalSignals != null
                && diagnosticsEthercat != null && plcConnectionStateListenable != null
                && exceptionHandler != null;
    }

    public boolean isStarted()
    {
        return isStarted;
    }

    public int register(IRegisterInterfaceManager interfaceMgr)
    {
        // no interfaces to be registered
        return 100;
    }

    public void shutdown()
    {
        // Skipped unless start() finished, so after a failed start the subscriptions made so far
        // stay in place.
        if (isStarted)
        {
            for (InputSignal inputSignal : inputSignalToMessengerMap.keySet())
            {
                for (InputSignalMessenger messenger : inputSignalToMessengerMap.get(inputSignal))
                {
                    // Removes the signal and supported listeners each messenger hands out, the
                    // same getters used when subscribing in start().
                    inputSignal.getSignalListenable().removeListener(messenger.getSignalListener());
                    inputSignal.getSupportedListenable().removeListener(
                            messenger.getSignalSupportedListener());
                }
            }
            dimudrive.getDimudriveEventListenable().removeListener(dimudriveMessenger);
            diagnosticsEthercat.getIpcPlcMessagesListener().removeListener(
                    diagnosticMessenger.getIpcPlcListener());
            // Every slave message listenable shares the one slave listener of the diagnostics
            // messenger, mirroring the loop in start().
            for (Listenable<DiagnosticSlaveMessages> slaveMessages : diagnosticsEthercat.getSlaveMessagesListenerList())
            {
                slaveMessages.removeListener(diagnosticMessenger.getSlaveListener());
            }
            diagnosticsEthercat.getExtJobControlInterfaceListenable().removeListener(
                    diagnosticMessenger.getExtJobControlInterfaceListener());
            diagnosticsEthercat.getDimudriveInterfaceListenable().removeListener(
                    diagnosticMessenger.getDimudriveInterfaceListener());
            diagnosticsEthercat.getMachineInterfaceListenable().removeListener(
                    diagnosticMessenger.getMachineInterfaceListener());
            diagnosticsEthercat.getMotorInterfaceListenable().removeListener(
                    diagnosticMessenger.getMotorInterfaceListener());

            externalSignals.getExternOut().getWebBreakStatus().getWebBreakDetectedListenable().removeListener(webbreakMessenger);
            
            // These two messengers were started with their own start() rather than attached as
            // listeners here, so they are stopped through their own shutdown().
            plcTaskQueueMessenger.shutdown();
            
            exceptionHandlingMessenger.shutdown();
            // Cleared last, so canShutdown() reports true until every step above has run.
            isStarted = false;
        }
    }

    /**
     * Builds the messengers and subscribes them. Reading control service parameters for the
     * auto/manu signals can throw MelvelorBusinessException. In that case the subscriptions
     * already made stay in place and isStarted stays false.
     */
    public void start() throws MelvelorBusinessException
    {
        // Started first, before any listener is attached, together with the PLC task queue
        // messenger below.
        exceptionHandlingMessenger = new ExceptionHandlingMessenger(messageProducer, exceptionHandler);
        exceptionHandlingMessenger.start();
        
        plcTaskQueueMessenger = 
                new PlcTaksQueueMessenger(messageProducer, plcConnectionStateListenable);
        plcTaskQueueMessenger.start();
        
        dimudriveMessenger = new DimudriveMessenger(messageProducer);
        dimudrive.getDimudriveEventListenable().addListener(dimudriveMessenger);
        // One DiagnosticsMessenger provides separate listeners for the IPC/PLC messages, the slave
        // messages and the four interface listenables, and all are attached below.
        diagnosticMessenger = new DiagnosticsMessenger(messageProducer);
        diagnosticsEthercat.getIpcPlcMessagesListener().addListener(
                diagnosticMessenger.getIpcPlcListener());
        for (Listenable<DiagnosticSlaveMessages> slaveMessages : diagnosticsEthercat.getSlaveMessagesListenerList())
        {
            slaveMessages.addListener(diagnosticMessenger.getSlaveListener());
        }
        diagnosticsEthercat.getExtJobControlInterfaceListenable().addListener(
                diagnosticMessenger.getExtJobControlInterfaceListener());
        diagnosticsEthercat.getDimudriveInterfaceListenable().addListener(
                diagnosticMessenger.getDimudriveInterfaceListener());
        diagnosticsEthercat.getMachineInterfaceListenable().addListener(
                diagnosticMessenger.getMachineInterfaceListener());
        diagnosticsEthercat.getMotorInterfaceListenable().addListener(
                diagnosticMessenger.getMotorInterfaceListener());
        
        webbreakMessenger = new WebBreakDetectionMessenger(messageProducer); 
        externalSignals.getExternOut().getWebBreakStatus().getWebBreakDetectedListenable().addListener(webbreakMessenger);

        
        
        // For each ExternIn record, eight of its signals get messenger sets carrying that record's
        // index. The auto/manu set reads control service parameters and can throw, which aborts
        // start() part way.
        for (ExternIn inputSignals : externalSignals.getAllExternIns())
        {
            inputSignalToMessengerMap.put(inputSignals.getAmrStartExtern(),
                    buildAmrStartMessengers(inputSignals.getIndex()));
            inputSignalToMessengerMap.put(inputSignals.getControllerAutoManuExtern(),
                    buildControllerAutoManuMessengers(inputSignals.getIndex()));
            inputSignalToMessengerMap.put(inputSignals.getReversePrintingExtern(),
                    buildReversePrintingMessengers(inputSignals.getIndex()));
            inputSignalToMessengerMap.put(inputSignals.getSetZeroPositionExtern(),
                    buildSetZeroPositionMessengers(inputSignals.getIndex()));

            inputSignalToMessengerMap.put(inputSignals.getControllerLengthForceAutoExtern(),
                    buildControllerLengthForceAutoMessengers(inputSignals.getIndex()));
            inputSignalToMessengerMap.put(inputSignals.getControllerLengthForceManuExtern(),
                    buildControllerLengthForceManuMessengers(inputSignals.getIndex()));
            inputSignalToMessengerMap.put(inputSignals.getControllerSideForceAutoExtern(),
                    buildControllerSideForceAutoMessengers(inputSignals.getIndex()));
            inputSignalToMessengerMap.put(inputSignals.getControllerSideForceManuExtern(),
                    buildControllerSideForceManuMessengers(inputSignals.getIndex()));

        }

        // These convenience signals are not tied to a unit, so their messengers use index 0 as the
        // message parameter.
        inputSignalToMessengerMap.put(
                externalSignals.getExternInConvenience().getStartParametrizeAmrZeroPosition(),
                buildStartParametrizeAmrZeroPositionMessengers());
        inputSignalToMessengerMap.put(
                externalSignals.getExternInConvenience().getStartSeqAmrExtern(),
                buildStartSeqAmrMessengers());
        inputSignalToMessengerMap.put(
                externalSignals.getExternInConvenience().getStartSeqAutoExtern(),
                buildStartSeqAutoMessengers());
        inputSignalToMessengerMap.put(
                externalSignals.getExternInConvenience().getStartSeqAutoFixColourExtern(),
                buildStartFixColourMessengers());

        // Subscription happens only after the map is complete. For each messenger the supported
        // listener is attached before the signal listener.
        for (InputSignal inputSignal : inputSignalToMessengerMap.keySet())
        {
            for (InputSignalMessenger messenger : inputSignalToMessengerMap.get(inputSignal))
            {
                inputSignal.getSupportedListenable().addListener(
                        messenger.getSignalSupportedListener());
                inputSignal.getSignalListenable().addListener(messenger.getSignalListener());
            }
        }

        isStarted = true;
    }

    private Set<InputSignalMessenger> buildAmrStartMessengers(int index)
    {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();
        result.add(createInputSignalMessenger(
                "melvelor.register.drivers.externalsignals.amrstart", index,
                new RisingEdgeSignalCondition()));
        return result;
    }

    private Set<InputSignalMessenger> buildReversePrintingMessengers(int index)
    {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();
        // Both messengers watch the same signal: the off message uses
        // FirstTimeToFalseSignalCondition and the on message uses FirstTimeToTrueSignalCondition.
        result.add(createInputSignalMessenger(
                "melvelor.register.drivers.externalsignals.reverseprinting.off", index,
                new FirstTimeToFalseSignalCondition()));
        result.add(createInputSignalMessenger(
                "melvelor.register.drivers.externalsignals.reverseprinting.on", index,
                new FirstTimeToTrueSignalCondition()));
        return result;
    }

    private Set<InputSignalMessenger> buildSetZeroPositionMessengers(int index)
    {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();
        result.add(createInputSignalMessenger(
                "melvelor.register.drivers.externalsignals.setzeroposition", index,
                new RisingEdgeSignalCondition()));
        return result;
    }

    private Set<InputSignalMessenger> buildStartParametrizeAmrZeroPositionMessengers()
    {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();
        result.add(createInputSignalMessenger(
                "melvelor.register.drivers.externalsignals.startparametrizeamrzeroposition", 0,
                new RisingEdgeSignalCondition()));
        return result;
    }

    private Set<InputSignalMessenger> buildStartSeqAmrMessengers()
    {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();
        result.add(createInputSignalMessenger(
                "melvelor.register.drivers.externalsignals.startseqamr", 0,
                new RisingEdgeSignalCondition()));
        return result;
    }

    private Set<InputSignalMessenger> buildStartSeqAutoMessengers()
    {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();
        result.add(createInputSignalMessenger(
                "melvelor.register.drivers.externalsignals.startseqauto", 0,
                new RisingEdgeSignalCondition()));
        return result;
    }

    private Set<InputSignalMessenger> buildStartFixColourMessengers()
    {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();

        // Both messengers watch one signal: a rising edge yields the auto fix-colour message and a
        // falling edge the manual one.
        result.add(createInputSignalMessenger(
                "melvelor.register.drivers.externalsignals.startseqautofixcolour", 0,
                new RisingEdgeSignalCondition()));
        result.add(createInputSignalMessenger(
                "melvelor.register.drivers.externalsignals.startmanufixcolour", 0,
                new FallingEdgeSignalCondition()));
        return result;

    }

    /**
     * Creates an {@link InputSignalMessenger} instance.
     * 
     * @param i18nKey
     *            the i18n.properties key which is used to localize the message.
     * @param index
     *            the index which is used as parameter for the message.
     * @param signalCondition
     *            the {@link SignalCondition} which decides whether the input signal shall create
     *            a {@link Message}.
     * 
     * @return the {@link InputSignalMessenger} instance
     */
    private InputSignalMessenger createInputSignalMessenger(final String i18nKey, final int index,
            SignalCondition signalCondition)
    {
        // The factory builds a new message on every call, of type INFO with the key and the index
        // as its single string parameter. For example, index 2 gives the parameter array {"2"}.
        return new InputSignalMessenger(new MessageFactory()
        {
            public Message createMessage()
            {
                return new Message(MessageType.INFO, true, i18nKey, new String[]
                { Integer.toString(index) });
            }
        }, messageProducer, signalCondition);
    }

    /**
     * Reads parameters at index - 1, so index 1 uses parameter slot 0 while the message still
     * shows "1". Each edge is configured separately: value 1 emits keyOn, 2 emits keyOff, anything
     * else emits nothing. The set holds zero to two messengers. For example, rising 1 and falling
     * 2 give the auto message on a rising edge and the manu message on a falling edge.
     */
    private Set<InputSignalMessenger> buildEdgeSignalMessengers(String keyOn, String keyOff,
            int index) throws MelvelorBusinessException
    {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();

        // A MelvelorBusinessException from this lookup propagates out of start().
        ControlServiceParameter config =
                serviceExtendedControlFacade.getControlServiceParameters(index - 1);
        switch (config.getAutoManuSignalRisingEdgeConfiguration())
        {
        case 1:
            result.add(createInputSignalMessenger(keyOn, index, new RisingEdgeSignalCondition()));
            break;
        case 2:
            result.add(createInputSignalMessenger(keyOff, index, new RisingEdgeSignalCondition()));
            break;
        default:
            break;
        }
        switch (config.getAutoManuSignalFallingEdgeConfiguration())
        {
        case 1:
            result.add(createInputSignalMessenger(keyOn, index, new FallingEdgeSignalCondition()));
            break;
        case 2:
            result.add(createInputSignalMessenger(keyOff, index, new FallingEdgeSignalCondition()));
            break;

        default:
            break;
        }
        return result;
    }

    private Set<InputSignalMessenger> buildControllerAutoManuMessengers(int index)
            throws MelvelorBusinessException
    {
        return buildEdgeSignalMessengers(
                "melvelor.register.drivers.externalsignals.controllerautomanu.auto",
                "melvelor.register.drivers.externalsignals.controllerautomanu.manu", index);
    }

    /**
     * Builds a set with a single rising-edge messenger. It is shared by the four force auto/manu
     * signals, which differ only in their key.
     */
    private Set<InputSignalMessenger> buildPositiveEdgeSignalMessenger(String key, int index)
    {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();
        result.add(createInputSignalMessenger(key, index, new RisingEdgeSignalCondition()));
        return result;

    }

    private Set<InputSignalMessenger> buildControllerLengthForceAutoMessengers(int index)
    {
        return buildPositiveEdgeSignalMessenger(
                "melvelor.register.drivers.externalsignals.controllerlengthforceauto", index);
    }

    private Set<InputSignalMessenger> buildControllerLengthForceManuMessengers(int index)
    {
        return buildPositiveEdgeSignalMessenger(
                "melvelor.register.drivers.externalsignals.controllerlengthforcemanu", index);
    }

    private Set<InputSignalMessenger> buildControllerSideForceAutoMessengers(int index)
    {
        return buildPositiveEdgeSignalMessenger(
                "melvelor.register.drivers.externalsignals.controllersideforceauto", index);
    }

    private Set<InputSignalMessenger> buildControllerSideForceManuMessengers(int index)
    {
        return buildPositiveEdgeSignalMessenger(
                "melvelor.register.drivers.externalsignals.controllersideforcemanu", index);
    }
}
