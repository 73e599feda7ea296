package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject;

/**
 * RTC command bits to control the adapter sensor hardware.
 */
public interface AdapterSensorControlTransferObject {

    /**
     * Makes the current x position the reference position of the adapter sensor.
     * @param setReferencePositionX the new desired state.
     */
    void setSetReferencePositionX(boolean setReferencePositionX);

}
