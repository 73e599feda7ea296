package de.melvelor.register.machine.convenience.impl.measurandselection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.convenience.impl.common.MultipleChangedManagerCommon;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandSelectionMode;

/**
 * Decides whether a measurand selection command should be offered now, and publishes that decision
 * as a Boolean through the inherited property manager. update combines the inherited enabled state
 * with the measurand selection mode last reported by either the length channel or the side
 * channel. connect and disconnect attach and detach the two channel listeners together with the
 * base class's own listeners.
 */
public class MultipleMSChangedManager extends MultipleChangedManagerCommon { 
    
    private final Listenable<ChannelProcessData> channelListenableLength;
    private final Listenable.Listener<ChannelProcessData> channelListenerLength;

    private final Listenable<ChannelProcessData> channelListenableSide;
    private final Listenable.Listener<ChannelProcessData> channelListenerSide;
    
    private final MeasurandSelectionMode targetMode;
    /**
     * Stays null until a channel reports. After that it is TRUE when the last report, from either
     * channel, already matches targetMode.
     */
    private Boolean mode = null;

    @Override
    protected void update() {
        // Nothing is published until the enabled state is known.
        if( enabledSupported != null ){
            boolean add = EnabledSupported.ENABLED.equals(enabledSupported);
            // For example, ENABLED with mode TRUE publishes FALSE, because the channel is already
            // in the target mode. ENABLED with mode null or FALSE publishes TRUE, and NOT_ENABLED
            // publishes FALSE.
            if( add && mode != null ){
                add = !mode;
            }
            propertyManager.getChangeable().change( new Boolean( add ) );
        }
    }
    
    @Override
    public void connect(){
        super.connect();
        // The channel listeners are attached after the base class connects, and each channel
        // report runs update again.
        channelListenableLength.addListener(channelListenerLength);
        channelListenableSide.addListener(channelListenerSide);
    }

    @Override
    public void disconnect(){
        super.disconnect();
        channelListenableLength.removeListener(channelListenerLength);
        channelListenableSide.removeListener(channelListenerSide);
    }
    
    /**
     * @param targetMode Indicates the desired measurand selection mode.
     */
    public MultipleMSChangedManager(
            final NoParameterCommand measurandSelection,
            final Listenable<ChannelProcessData> channelListenableLength,
            final Listenable<ChannelProcessData> channelListenableSide,
            final MeasurandSelectionMode targetMode){
        super( measurandSelection );
        this.channelListenableLength = channelListenableLength;
        this.channelListenableSide = channelListenableSide;
        this.targetMode = targetMode;
        
        channelListenerLength = new Listenable.Listener<ChannelProcessData>() {
            @Override
            public void changed(ChannelProcessData channelProcessData) {
                // Both channels write the same field, so whichever channel reported last decides.
                mode = new Boolean( channelProcessData.getMeasurandSelectionMode().equals(targetMode));
                update();
            }
        };
        

        channelListenerSide = new Listenable.Listener<ChannelProcessData>() {
            @Override
            public void changed(ChannelProcessData channelProcessData) {
                mode = new Boolean( channelProcessData.getMeasurandSelectionMode().equals(targetMode));
                update();
            }
        };
        
    }
}
