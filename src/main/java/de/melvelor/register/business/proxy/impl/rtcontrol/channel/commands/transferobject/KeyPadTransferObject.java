package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

/**
 * This interface contains all possible keypad functionality controlled by RTC.
 */
public interface KeyPadTransferObject {

    /** If true, this toggles the controller mode. */
    void setToggleControllerMode(boolean setToggleControllerMode);

    /** if true, this toggles the mode for the arrow keys - some can control motor level, other can control insetter level. */
    void setToggleArrowKeysModeMotorCmd(boolean setToggleArrowKeysModeMotorCmd);

    /** if true, this toggles the mode for the arrow keys - some can control motor level, other can control insetter level. */
    void setToggleArrowKeysModeInsLevelCmd(boolean setToggleArrowKeysModeInsLevelCmd);

    /** If true, copies the motor set value to the current rollers distance. */
    void setTransferSetValueToDistance(boolean transferSetValueToDistance);

    /**
     * Set through the keypad variable like the other flags. The factory builds a new keypad object
     * for each command and sets exactly one flag to true.
     */
    void setSetValueToZero(boolean setValueToZero);

    /**
     * Container for the different arrow keys like arrow neg etc.
     */
    ArrowKeysTransferObject getArrowKeys();

}
