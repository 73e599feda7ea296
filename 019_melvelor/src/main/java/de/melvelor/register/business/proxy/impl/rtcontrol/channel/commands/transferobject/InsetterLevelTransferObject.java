package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

/**
 * Interface for transferobject to change the insetter level
 *
 */
public interface InsetterLevelTransferObject extends AbstractCommand {

    /**
     * The factory sets all three fields together with the new command flag.
     */
    void setCmdType(short cmdType);

    void setDeltaInsetterLevel(short deltaInsetterLevel);

    void setAbsoluteInsetterLevel(short absoluteInsetterLevel);
}
