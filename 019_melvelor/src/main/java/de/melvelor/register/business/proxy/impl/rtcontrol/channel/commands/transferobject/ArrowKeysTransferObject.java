/*
 * Declares the four arrow key flags of a keypad command; each factory arrow method sets exactly
 * one of them to true.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

/**
 * Interface transfer object for arrow keys
 *
 */
public interface ArrowKeysTransferObject extends AbstractCommand {

    void setDoubleArrowPos(boolean doubleArrowPos);

    void setArrowPos(boolean arrowPos);

    void setArrowNeg(boolean arrowNeg);

    void setDoubleArrowNeg(boolean doubleArrowNeg);
}
