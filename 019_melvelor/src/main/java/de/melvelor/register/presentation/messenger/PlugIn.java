/*
 * Turns dimudrive events, web-break detection and external input signal changes into INFO messages
 * on the message producer. connect must run first to fetch the services. start then creates the
 * dimudrive and web-break messengers, builds a set of input signal messengers for each external
 * input signal, records them in inputSignalToMessengerMap and registers their listeners. shutdown
 * walks the same map and objects to remove those listeners. Each input signal messenger pairs a
 * SignalCondition with a factory whose message carries an i18n key and the input index as its only
 * argument. The isStarted flag gates shutdown and is what canShutdown reports.
 */
package de.melvelor.register.presentation.messenger;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.MessageType;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.proxy.impl.dimudrive.api.Dimudrive;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignals;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.ExternIn;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;
import de.melvelor.register.business.service.ControlServiceParameter;
import de.melvelor.register.business.service.IServiceExtendedControlFacade;
import de.melvelor.register.presentation.messenger.dimudrive.DimudriveMessenger;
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

public class PlugIn implements IPlugIn {

    private MessageProducer messageProducer;
    private Dimudrive dimudrive;
    private ExternalSignals externalSignals;
    /**
     * Fetched in connect but left out of its success check; only buildEdgeSignalMessengers reads
     * it, so start needs it whenever any external input exists.
     */
    private IServiceExtendedControlFacade serviceExtendedControlFacade;
    private DimudriveMessenger dimudriveMessenger;
    private WebBreakDetectionMessenger webbreakMessenger;

    /**
     * Keys are the concrete input signals, and put replaces any set already stored for a signal,
     * so a signal returned twice keeps only the last set built for it. The same map drives both
     * registration in start and removal in shutdown.
     */
    private final Map<InputSignal, Set<InputSignalMessenger>> inputSignalToMessengerMap = new HashMap<InputSignal, Set<InputSignalMessenger>>();
    private boolean isStarted;

    @Override
    public boolean canShutdown() {
        // Reports true only after start has completed and before shutdown runs.
        return this.isStarted();
    }

    @Override
    public boolean connect(IQueryInterfaceManager interfaceManager) {

        messageProducer = (MessageProducer) interfaceManager.queryInterface(MessageProducer.class.getName());
        dimudrive = (Dimudrive) interfaceManager.queryInterface(Dimudrive.class.getName());
        externalSignals = (ExternalSignals) interfaceManager.queryInterface(ExternalSignals.class.getName());
        serviceExtendedControlFacade = (IServiceExtendedControlFacade) interfaceManager
                .queryInterface(IServiceExtendedControlFacade.class.getName());

        // The service facade is not checked here, so connect can succeed while it is null.
        return messageProducer != null && dimudrive != null && externalSignals != null;
    }

    @Override
    public boolean isStarted() {
        return this.isStarted;
    }

    @Override
    public int register(IRegisterInterfaceManager interfaceMgr) {
        // Returns a constant 100 and registers no interfaces of its own with the manager.
        return 100;
    }

    @Override
    public void shutdown() {

        // Only acts after a completed start, so a second call or a call before start does nothing.
        if (isStarted) {

            /* remove listeners */

            for (InputSignal inputSignal : inputSignalToMessengerMap.keySet()) {
                // Iterates the map built in start, so the messengers and signals match those that
                // were registered.
                for (InputSignalMessenger messenger : inputSignalToMessengerMap.get(inputSignal)) {
                    inputSignal.getSignalListenable().removeListener(messenger.getSignalListener());
                    inputSignal.getSupportedListenable().removeListener(messenger.getSignalSupportedListener());
                }
            }

            // The dimudrive and web-break messengers are the instances created in the last start,
            // kept in fields for this removal.
            dimudrive.getDimudriveEventListenable().removeListener(dimudriveMessenger);

            externalSignals.getExternOut().getWebBreakStatus().getWebBreakDetectedListenable()
                    .removeListener(webbreakMessenger);

            isStarted = false;
        }

    }

    @Override
    public void start() throws MelvelorBusinessException {

        // create dimudrive messenger.
        dimudriveMessenger = new DimudriveMessenger(messageProducer);
        // If a later step throws MelvelorBusinessException, these two listeners stay registered
        // while isStarted stays false, so shutdown will not detach them.
        dimudrive.getDimudriveEventListenable().addListener(dimudriveMessenger);

        // create web break messengers.
        webbreakMessenger = new WebBreakDetectionMessenger(messageProducer);
        externalSignals.getExternOut().getWebBreakStatus().getWebBreakDetectedListenable()
                .addListener(webbreakMessenger);

        /* Input signal messengers */
        for (ExternIn inputSignals : externalSignals.getAllExternIns()) {

            // Per-input messengers get the ExternIn index, which appears in the message text and,
            // for auto/manual switching, also selects the control service parameters.
            inputSignalToMessengerMap.put(inputSignals.getAmrStartExtern(), buildAmrStartMessengers(inputSignals.getIndex()));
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

        // The convenience inputs are not indexed; their messengers put 0 into the message.
        inputSignalToMessengerMap.put(externalSignals.getExternInConvenience().getStartParametrizeAmrZeroPosition(),
                buildStartParametrizeAmrZeroPositionMessengers());
        inputSignalToMessengerMap.put(externalSignals.getExternInConvenience().getStartSeqAmrExtern(),
                buildStartSeqAmrMessengers());
        inputSignalToMessengerMap.put(externalSignals.getExternInConvenience().getStartSeqAutoExtern(),
                buildStartSeqAutoMessengers());
        inputSignalToMessengerMap.put(externalSignals.getExternInConvenience().getStartSeqAutoFixColourExtern(),
                buildStartFixColourMessengers());

        // add listeners
        for (InputSignal inputSignal : inputSignalToMessengerMap.keySet()) {
            // Every messenger is attached both to the signal's supported-state listenable and to
            // its value listenable; a signal whose set is empty gets no listeners.
            for (InputSignalMessenger messenger : inputSignalToMessengerMap.get(inputSignal)) {
                inputSignal.getSupportedListenable().addListener(messenger.getSignalSupportedListener());
                inputSignal.getSignalListenable().addListener(messenger.getSignalListener());
            }
        }

        // Set last, so it is true only when every listener above was registered.
        isStarted = true;
    }

    private Set<InputSignalMessenger> buildAmrStartMessengers(final int index) {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();

        // The AMR start input only reports its rising edge.
        result.add(createInputSignalMessenger("melvelor.register.drivers.externalsignals.amrstart", index,
                new RisingEdgeSignalCondition()));

        return result;
    }

    private Set<InputSignalMessenger> buildReversePrintingMessengers(final int index) {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();

        // Two messengers watch the same reverse-printing signal, one for each direction, each with
        // its own i18n key.
        result.add(createInputSignalMessenger("melvelor.register.drivers.externalsignals.reverseprinting.off", index,
                new FirstTimeToFalseSignalCondition()));

        result.add(createInputSignalMessenger("melvelor.register.drivers.externalsignals.reverseprinting.on", index,
                new FirstTimeToTrueSignalCondition()));

        return result;
    }

    private Set<InputSignalMessenger> buildSetZeroPositionMessengers(final int index) {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();

        result.add(createInputSignalMessenger("melvelor.register.drivers.externalsignals.setzeroposition", index,
                new RisingEdgeSignalCondition()));

        return result;
    }

    private Set<InputSignalMessenger> buildStartParametrizeAmrZeroPositionMessengers() {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();

        result.add(createInputSignalMessenger(
                "melvelor.register.drivers.externalsignals.startparametrizeamrzeroposition", 0, new RisingEdgeSignalCondition()));

        return result;
    }

    private Set<InputSignalMessenger> buildStartSeqAmrMessengers() {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();

        result.add(createInputSignalMessenger("melvelor.register.drivers.externalsignals.startseqamr", 0,
                new RisingEdgeSignalCondition()));

        return result;
    }

    private Set<InputSignalMessenger> buildStartSeqAutoMessengers() {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();

        result.add(createInputSignalMessenger("melvelor.register.drivers.externalsignals.startseqauto", 0,
                new RisingEdgeSignalCondition()));

        return result;
    }

    private Set<InputSignalMessenger> buildStartFixColourMessengers() {

        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();

        // The fix-colour signal reports an automatic start on its rising edge and a manual start
        // on its falling edge.
        result.add(createInputSignalMessenger("melvelor.register.drivers.externalsignals.startseqautofixcolour", 0,
                new RisingEdgeSignalCondition()));

        result.add(createInputSignalMessenger("melvelor.register.drivers.externalsignals.startmanufixcolour", 0,
                new FallingEdgeSignalCondition()));

        return result;
    }

    private InputSignalMessenger createInputSignalMessenger(final String i18nKey, final int index,
            SignalCondition signalCondition) {
        // The anonymous factory captures the key and index, so each call to createMessage builds a
        // new INFO message; for example index 2 yields the argument array {"2"}.
        return new InputSignalMessenger(new MessageFactory() {

            @Override
            public Message createMessage() {
                return new Message(MessageType.INFO, true, i18nKey, new String[] { Integer.toString(index) });
            }
        }, messageProducer, signalCondition);
    }

    private Set<InputSignalMessenger> buildEdgeSignalMessengers(String keyOn, String keyOff, int index)
            throws MelvelorBusinessException {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();

        // The parameter lookup uses index - 1 while the message keeps index itself: ExternIn index
        // 1 reads parameter set 0 and its messages show "1", and an index of 0 passes -1.
        ControlServiceParameter config = serviceExtendedControlFacade.getControlServiceParameters(index - 1);

        // Rising-edge setting 1 reports keyOn, 2 reports keyOff, and any other value adds no
        // rising-edge messenger.
        switch (config.getAutoManuSignalRisingEdgeConfiguration()) {
        case 1:
            result.add(createInputSignalMessenger(keyOn, index, new RisingEdgeSignalCondition()));
            break;
        case 2:
            result.add(createInputSignalMessenger(keyOff, index, new RisingEdgeSignalCondition()));
            break;
        default:
            // nothing to do.
            break;
        }

        // The falling edge is configured independently; for example rising 1 and falling 2 give
        // two messengers, keyOn on the rising edge and keyOff on the falling edge.
        switch (config.getAutoManuSignalFallingEdgeConfiguration()) {
        case 1:
            result.add(createInputSignalMessenger(keyOn, index, new FallingEdgeSignalCondition()));
            break;
        case 2:
            result.add(createInputSignalMessenger(keyOff, index, new FallingEdgeSignalCondition()));
            break;
        default:
            // nothing to do.
            break;

        }

        // With both settings outside 1 and 2 the set is empty, and start still stores it,
        // registering nothing for that signal.
        return result;
    }

    private Set<InputSignalMessenger> buildControllerAutoManuMessengers(int index) throws MelvelorBusinessException {
        // The auto key acts as keyOn and the manu key as keyOff, so configuration value 1 means
        // auto and 2 means manu.
        return buildEdgeSignalMessengers("melvelor.register.drivers.externalsignals.controllerautomanu.auto",
                "melvelor.register.drivers.externalsignals.controllerautomanu.manu", index);
    }

    private Set<InputSignalMessenger> buildPositiveEdgeSignalMessenger(String key, int index) {
        Set<InputSignalMessenger> result = new HashSet<InputSignalMessenger>();
        // Always a single rising-edge messenger, unlike the configurable auto/manual signal.
        result.add(createInputSignalMessenger(key, index, new RisingEdgeSignalCondition()));
        return result;
    }

    private Set<InputSignalMessenger> buildControllerLengthForceAutoMessengers(int index) {
        return buildPositiveEdgeSignalMessenger("melvelor.register.drivers.externalsignals.controllerlengthforceauto",
                index);
    }

    private Set<InputSignalMessenger> buildControllerLengthForceManuMessengers(int index) {
        return buildPositiveEdgeSignalMessenger("melvelor.register.drivers.externalsignals.controllerlengthforcemanu",
                index);
    }

    private Set<InputSignalMessenger> buildControllerSideForceAutoMessengers(int index) {
        return buildPositiveEdgeSignalMessenger("melvelor.register.drivers.externalsignals.controllersideforceauto",
                index);
    }

    private Set<InputSignalMessenger> buildControllerSideForceManuMessengers(int index) {
        return buildPositiveEdgeSignalMessenger("melvelor.register.drivers.externalsignals.controllersideforcemanu",
                index);
    }
}
