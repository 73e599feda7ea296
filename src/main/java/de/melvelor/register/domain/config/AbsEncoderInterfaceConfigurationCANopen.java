package de.melvelor.register.domain.config;

/**
 * Configuration of the currently used interface if the protocol is CAN bus.
 */
public interface AbsEncoderInterfaceConfigurationCANopen
        extends AbsEncoderInterfaceConfiguration
{
    /**
     * Address of the CANopen master adapter.
     */
    public int getCANopenMasterAdapterAddress();

}
