package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

import de.melvelor.register.machine.rtcontrol.commands.AbstractCommand;

/**
 * This interface defines all setter methods requested to send arrow key commands via RTC
 * (arrowNeg, doubleArrowNeg, arrowPos, doubleArrowPos).
 */
public interface ArrowKeysTransferObject extends AbstractCommand {

    /**
     * For example move a web forward in insetter mode.
     */
    void setDoubleArrowPos(boolean doubleArrowPos);

    /**
     * For example move a web forward in insetter mode.
     */
    void setArrowPos(boolean arrowPos);

    /**
     * For example move a web backwards in insetter mode.
     */
    void setArrowNeg(boolean arrowNeg);

    /**
     * For example move a web backwards in insetter mode.
     */
    void setDoubleArrowNeg(boolean doubleArrowNeg);

}
