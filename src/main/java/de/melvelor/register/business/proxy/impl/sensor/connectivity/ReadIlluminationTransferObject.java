package de.melvelor.register.business.proxy.impl.sensor.connectivity;

/**
 * Provides all parameters that can be read from the illumination.
 */
public interface ReadIlluminationTransferObject
{
    /**
     * Returns the flash.
     * 
     * @return the flash
     */
    int getFlash();

    /**
     * Returns the brightness of flash one.
     * 
     * @return the brightness of flash one
     */
    int getBrightnessFlashOne();

    /**
     * Returns the brightness of flash two.
     * 
     * @return the brightness of flash two
     */
    int getBrightnessFlashTwo();
}
