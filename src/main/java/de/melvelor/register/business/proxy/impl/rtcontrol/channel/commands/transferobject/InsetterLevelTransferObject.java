package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

import de.melvelor.register.machine.rtcontrol.commands.AbstractCommand;

/**
 * This interface defines all setter methods requested to set the insetter levels.
 */
public interface InsetterLevelTransferObject extends AbstractCommand {

    void setCmdType(short cmdType);

    /**
     * The factory passes the delta along with the absolute level.
     */
    void setDeltaInsetterLevel(short deltaInsetterLevel);

    void setAbsoluteInsetterLevel(short absoluteInsetterLevel);

}
