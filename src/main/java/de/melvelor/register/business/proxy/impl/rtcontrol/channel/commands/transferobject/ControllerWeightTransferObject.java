package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

/**
 * This interface transfers the controller weight setting via RTC.
 */
public interface ControllerWeightTransferObject {

    /**
     * Weight goes to the controller weight variable of the channel it was created for.
     */
    void setWeigthCustomer(short weightCustomer);

}
