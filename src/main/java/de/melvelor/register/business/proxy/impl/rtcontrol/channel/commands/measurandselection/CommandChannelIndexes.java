package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection;

/**
 * Container class for holding channel indexes that may be used in the measurand selection command
 */
class CommandChannelIndexes {

    /**
     * channel index, whose measurand selection mode is set to automatic by the command
     *
     * In the case of command 'MeasurandSelectionAutomaticallyCmd', this variable contains
     * the side or length channel (depending on configuration), or 0 if none is active
     */
    private int channelIndexAutomaticallyCmd = 0;

    /**
     * other channel index, which is set by the command as well and which refers
     * to channelIndexAutomaticallyCmd;
     * =0, if no partner channel active
     *
     * In the case of command 'MeasurandSelectionAutomaticallyCmd', this variable contains
     * the side channel for which the reference mode should be set.
     */
    private int channelIndexByReference = 0;

    /**
     * channel to which the channel given by channelIndexByReference is referring to.
     * It will be set to the same channel as channelIndexAutomaticallyCmd (or 0)
     */
    private int refChannelByReference = 0;

    /**
     * In all three fields 0 means "no channel". MeasurandSelectionAutomaticallyCmd checks the
     * automatic channel for 0 before it sends anything, and it checks the by-reference channel for
     * 0 before it informs a partner.
     */
    int getChannelIndexAutomaticallyCmd() {
        return channelIndexAutomaticallyCmd;
    }

    void setChannelIndexAutomaticallyCmd(int channelIndexAutomaticallyCmd) {
        this.channelIndexAutomaticallyCmd = channelIndexAutomaticallyCmd;
    }

    int getChannelIndexByReference() {
        return channelIndexByReference;
    }

    void setChannelIndexByReference(int channelIndexByReference) {
        this.channelIndexByReference = channelIndexByReference;
    }

    int getRefChannelByReference() {
        return refChannelByReference;
    }

    void setRefChannelByReference(int refChannelByReference) {
        this.refChannelByReference = refChannelByReference;
    }

    @Override
    public String toString() {
        // This text is embedded in the owning command's toString(), so the debug log shows all
        // three indexes together.
        return "[CommandChannelIndexes(channelIndexAutomaticallyCmd=" + channelIndexAutomaticallyCmd
                + ", channelIndexByReference=" + channelIndexByReference + ", refChannelByReference="
                + refChannelByReference + ")]";
    }
}
