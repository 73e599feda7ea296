package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

/**
 * Interface for transferobject to change the measurand mode
 *
 */
public interface MeasurandSelectionTransferObject extends AbstractCommand {

    void setCmdType(short cmdType);

    /**
     * Passed as int, while the command type is a short.
     */
    void setReferenceChannel(int referenceChannel);
}
