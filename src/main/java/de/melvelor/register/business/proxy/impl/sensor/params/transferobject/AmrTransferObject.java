/*
 * Setters for the Amr type and its Y-direction block sizes, tolerance and distances.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface AmrTransferObject {

    void setAmrType(int amrType);

    void setAmrBlockPreSizeY(int amrBlockPreSizeY);

    void setAmrBlockPostSizeY(int amrBlockPostSizeY);

    void setAmrBlockTolY(int amrBlockTolY);

    /**
     * Unlike the other setters, block sizes take an int array whose length this interface does not
     * fix.
     */
    void setAmrBlockSizeY(int[] amrBlockSizeY);

    void setAmrSymDistanceY(int amrSymDistanceY);

    void setAmrToFirstMarkY(int amrToFirstMarkY);

}
