/*
 * Links a print unit's register control channels to a sensor's enabled-state controller and
 * zero-to-ref command. connectTo reads each channel's active flag from the print unit's entities.
 * An active length channel gets a controller-state listener. An active side channel gets a
 * controller-state listener plus a connector driven by its set-values events. Listeners and
 * connectors are kept in maps keyed by channel or listenable, so disconnectFrom removes exactly
 * the instances that were added. Channels that were never connected are skipped.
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
     * The map is keyed by channel so that the stop method can remove the exact listener instance
     * it registered.
     */
    private final Map<ControlChannel, Listenable.Listener<ControllerState>> controlChannelToListenerMap = new HashMap<ControlChannel, Listenable.Listener<ControllerState>>();
    /**
     * The map is keyed by the set-values listenable, so the connector made for it can be found and
     * disconnected later.
     */
    private final Map<Listenable<ChannelSetValues>, UpdateZeroToRefPosXOnSetValueCommandConnector> listenableToConnectorMap =
            new HashMap<Listenable<ChannelSetValues>, UpdateZeroToRefPosXOnSetValueCommandConnector>();

    private final int index;
    private final UpdateZeroToRefPosXOnSetValueCommand command;
    private final CondensedExternallyEnabledStateController enabledStateController;

    PrintUnitSocketImpl(final int index, final UpdateZeroToRefPosXOnSetValueCommand command,
                        final CondensedExternallyEnabledStateController enabledStateController) {
        this.index = index;
        this.command = command;
        this.enabledStateController = enabledStateController;
    }

    @Override
    public void connectTo(final IPrintUnitFacade controlledUnit, final RegisterControl registerControl) {
        // Only channels whose register control is marked active are listened to.
        if (controlledUnit.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem()
                .getValueListenable().readAdmitNullValue()) {
            startListeningToControllerState(registerControl.getControlChannelLength());
        }

        // Only the side channel also feeds set-values events to the zero-to-ref command.
        if (controlledUnit.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem()
                .getValueListenable().readAdmitNullValue()) {
            startListeningToControllerState(registerControl.getControlChannelSide());
            startListeningToEvents(registerControl.getControlChannelSide().getChannelSetValuesListenable());
        }
    }

    @Override
    public void disconnectFrom(final RegisterControl registerControl) {
        // All three stops are called whatever connectTo did. The containsKey guards turn entries
        // that were never added into no-ops.
        stopListeningToControllerState(registerControl.getControlChannelLength());
        stopListeningToControllerState(registerControl.getControlChannelSide());
        stopListeningToEvents(registerControl.getControlChannelSide().getChannelSetValuesListenable());
    }

    private void startListeningToControllerState(final ControlChannel controlChannel) {
        // A new listener is made per channel, tied to that channel and the shared enabled-state
        // controller.
        final ControllerStateListener listener = new ControllerStateListener(enabledStateController, controlChannel);
        controlChannel.getControllerStateListenable().addListener(listener);
        controlChannelToListenerMap.put(controlChannel, listener);
    }

    private void stopListeningToControllerState(final ControlChannel controlChannel) {
        if (controlChannelToListenerMap.containsKey(controlChannel)) {
            // The stored instance is needed here, because removing a newly made listener would not
            // match the registered one.
            controlChannel.getControllerStateListenable().removeListener(controlChannelToListenerMap.get(controlChannel));
            controlChannelToListenerMap.remove(controlChannel);
        }
    }

    private void startListeningToEvents(final Listenable<ChannelSetValues> channelSetValuesListenable) {
        final UpdateZeroToRefPosXOnSetValueCommandConnector connector = new UpdateZeroToRefPosXOnSetValueCommandConnector(
                index, channelSetValuesListenable, command);
        // The connector is stored before it connects, so it can be found for removal.
        listenableToConnectorMap.put(channelSetValuesListenable, connector);
        connector.connect();
    }

    private void stopListeningToEvents(final Listenable<ChannelSetValues> channelSetValuesListenable) {
        if (listenableToConnectorMap.containsKey(channelSetValuesListenable)) {
            // remove returns the stored connector, so a single call both drops the entry and hands
            // it over for disconnecting.
            final UpdateZeroToRefPosXOnSetValueCommandConnector connector = listenableToConnectorMap.remove(channelSetValuesListenable);
            connector.disconnect();
        }
    }
}
