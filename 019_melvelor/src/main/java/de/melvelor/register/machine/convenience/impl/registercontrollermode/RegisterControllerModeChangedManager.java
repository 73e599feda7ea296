/*
 * Decides whether one channel's toggle-controller-mode command should be offered. It combines the
 * command's enabled-supported state, held in the base-class field enabledSupported, with the
 * channel's externally-disabled flag from its process data. update() publishes TRUE or FALSE
 * through the base class's property manager. connect() and disconnect() attach and detach the
 * process-data listener alongside the base-class wiring.
 */
package de.melvelor.register.machine.convenience.impl.registercontrollermode;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.convenience.impl.common.MultipleChangedManagerCommon;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

class RegisterControllerModeChangedManager extends MultipleChangedManagerCommon {
    
    private final Listenable<ChannelProcessData> channelProcessDataListenable;
    
    private Listenable.Listener<ChannelProcessData> channelProcessDataListener;
    
    private final boolean addOnChannelExternallyDisabled; // false -> remove when disabled; true -> add when disabled
    
    /**
     * Starts true, so until the first ChannelProcessData arrives the channel counts as externally
     * disabled, and the command is offered only when addOnChannelExternallyDisabled is true.
     */
    private boolean channelExternallyDisabled = true;
    
    @Override
    protected void update() {
        // Without an enabled-supported value nothing is published, so the property keeps whatever
        // it last held.
        if (enabledSupported != null) {
            boolean enable = EnabledSupported.ENABLED.equals(enabledSupported);
            if (enable) {
                // True exactly when the two flags are equal. For example,
                // addOnChannelExternallyDisabled=false with the channel not disabled publishes
                // TRUE, while the same setting with the channel disabled publishes FALSE.
                if ((channelExternallyDisabled && addOnChannelExternallyDisabled)
                    || (!channelExternallyDisabled && !addOnChannelExternallyDisabled)) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("adding Command:" + command.toString());
                    }
                    propertyManager.getChangeable().change(Boolean.TRUE);
                } else {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("removing Command:" + command.toString());
                    }
                    propertyManager.getChangeable().change(Boolean.FALSE);
                }
            } else {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("removing Command:" + command.toString());
                }
                propertyManager.getChangeable().change(Boolean.FALSE);
            }
        }
    }
    
    @Override
    public void connect() {
        super.connect();
        // The same listener instance built in the constructor is used here and in disconnect(), so
        // removal matches the earlier registration.
        channelProcessDataListenable.addListener(channelProcessDataListener);
    }
    
    @Override
    public void disconnect() {
        super.disconnect();
        channelProcessDataListenable.removeListener(channelProcessDataListener);
    }
    
    RegisterControllerModeChangedManager(final NoParameterCommand toggleControllerMode,
                                         final Listenable<ChannelProcessData> channelProcessDataListenable,
                                         final boolean addOnChannelExternallyDisabled) {
        super(toggleControllerMode);
        this.channelProcessDataListenable = channelProcessDataListenable;
        this.addOnChannelExternallyDisabled = addOnChannelExternallyDisabled;
        channelProcessDataListener = new Listenable.Listener<ChannelProcessData>() {
            @Override
            public void changed(final ChannelProcessData channelProcessData) {
                // The flag is stored before update() so the recomputation sees the new channel
                // state.
                channelExternallyDisabled = channelProcessData.isExternallyDisabled();
                update();
            }
        };
    }
}
