/*
 * Attaches one print unit's register-control channels to a shared condensed enabled-state
 * controller and to a zero-to-reference update command, then detaches them again. connectTo reads
 * the unit's length and side register configurations. Each active axis gets a
 * ControllerStateListener on its channel. An active side axis also gets an
 * UpdateZeroToRefPosXOnSetValueCommandConnector on its set-values listenable. The two maps
 * remember what was attached, keyed by channel and by listenable, so disconnectFrom removes
 * exactly those and passes over any axis that was never connected.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.register.ControlChannel;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValues;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;

import java.util.HashMap;
import java.util.Map;

class PrintUnitSocketImpl implements PrintUnitSocket {

    /**
     * Keeps the listener instance per channel because removeListener must receive the same
     * instance that was added.
     */
    private final Map<ControlChannel, Listenable.Listener<ControllerState>> controlChannelToListenerMap =
            new HashMap<ControlChannel, Listenable.Listener<ControllerState>>();

    /**
     * Connector per set-values listenable; only the side channel ever gets an entry.
     */
    private final Map<Listenable<ChannelSetValues>, UpdateZeroToRefPosXOnSetValueCommandConnector> listenableToConnectorMap
    = new HashMap<Listenable<ChannelSetValues>, UpdateZeroToRefPosXOnSetValueCommandConnector>();

    /**
     * Handed to each connector, which uses it in the name of its worker thread.
     */
    private final int index;
    private final UpdateZeroToRefPosXOnSetValueCommand command;
    private final CondensedExternallyEnabledStateController enabledStateController;

    PrintUnitSocketImpl(int index, UpdateZeroToRefPosXOnSetValueCommand command,
            CondensedExternallyEnabledStateController enabledStateController) {
        this.index = index;
        this.command = command;
        this.enabledStateController = enabledStateController;
    }

    @Override
    public void connectTo(IPrintUnitFacade controlledUnit, RegisterControl registerControl) {
        if (controlledUnit.getConfigurationLength().getRegisterControlConfiguration().isActive()) {
            startListeningToControllerState(registerControl.getControlChannelLength());
        }
        if (controlledUnit.getConfigurationSide().getRegisterControlConfiguration().isActive()) {
            startListeningToControllerState(registerControl.getControlChannelSide());
            // Only the side channel feeds set-value events to the command; the length channel
            // contributes controller state alone.
            startListeningToEvents(registerControl.getControlChannelSide().getChannelSetValuesListenable());
        }
    }

    @Override
    public void disconnectFrom(RegisterControl registerControl) {
        // Called for both channels whatever the configuration; the map lookup makes this a no-op
        // for a channel that was not active at connect time.
        stopListeningToControllerState(registerControl.getControlChannelLength());
        stopListeningToControllerState(registerControl.getControlChannelSide());
        stopListeningToEvents(registerControl.getControlChannelSide().getChannelSetValuesListenable());
    }

    private void startListeningToControllerState(ControlChannel controlChannel) {
        ControllerStateListener listener = new ControllerStateListener(enabledStateController, controlChannel);
        controlChannel.getControllerStateListenable().addListener(listener);
        controlChannelToListenerMap.put(controlChannel, listener);
    }

    private void stopListeningToControllerState(ControlChannel controlChannel) {
        if (controlChannelToListenerMap.containsKey(controlChannel)) {
            controlChannel.getControllerStateListenable().removeListener(
                    controlChannelToListenerMap.get(controlChannel));
            controlChannelToListenerMap.remove(controlChannel);
        }
    }

    private void startListeningToEvents(Listenable<ChannelSetValues> channelSetValuesListenable) {
        UpdateZeroToRefPosXOnSetValueCommandConnector connector =
                new UpdateZeroToRefPosXOnSetValueCommandConnector(index, channelSetValuesListenable, command);
        // This entry is what stopListeningToEvents later uses to find the connector and disconnect
        // it.
        listenableToConnectorMap.put(channelSetValuesListenable, connector);
        connector.connect();
    }

    private void stopListeningToEvents(Listenable<ChannelSetValues> channelSetValuesListenable) {
        if (listenableToConnectorMap.containsKey(channelSetValuesListenable)) {
            // remove both returns the stored connector and drops its entry, so a second disconnect
            // finds nothing and does nothing.
            UpdateZeroToRefPosXOnSetValueCommandConnector connector = listenableToConnectorMap
                    .remove(channelSetValuesListenable);
            connector.disconnect();
        }
    }
}
