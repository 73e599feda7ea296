/*
 * Creates encoders from configurations and wires each one into the PLC listener and into the
 * listener for its fieldbus, then keeps them in insertion order for lookup by mount point or port
 * number. Encoders are only added here, never removed. Lookups scan the list linearly and return
 * the first match or null.
 */
package de.melvelor.register.machine.component.absoluteencoder;

import de.melvelor.register.machine.component.absoluteencoder.api.AbsoluteEncoderRepository;
import de.melvelor.register.machine.component.absoluteencoder.api.MountPoint;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Implementation for the repository of absolute encoders.
 */
class Repository implements AbsoluteEncoderRepository {

    private final Collection<AbsoluteEncoderImpl> absoluteEncoders;
    private final ConnectionStateListenerPlc plcConnectionStateListener;
    private final ConnectionStateListenerEtherCAT etherCATConnectionStateListener;
    private final ConnectionStateListenerCANopen canOpenConnectionStateListener;

    Repository(ConnectionStateListenerPlc plcConnectionStateListener,
            ConnectionStateListenerEtherCAT etherCATConnectionStateListener,
            ConnectionStateListenerCANopen canOpenConnectionStateListener) {
        this.plcConnectionStateListener = plcConnectionStateListener;
        this.etherCATConnectionStateListener = etherCATConnectionStateListener;
        this.canOpenConnectionStateListener = canOpenConnectionStateListener;
        absoluteEncoders = new ArrayList<AbsoluteEncoderImpl>();
    }

    /**
     * Returns the first encoder whose mount point equals the argument, or null if none matches.
     */
    public AbsoluteEncoderImpl getByMountPoint(MountPoint mountPoint) {
        for (AbsoluteEncoderImpl encoder : absoluteEncoders) {
            if (mountPoint.equals(encoder.getMountPoint())) {
                return encoder;
            }
        }
        return null;
    }

    /**
     * Port numbers are not checked for uniqueness, so the first added encoder with a given port
     * wins.
     */
    public AbsoluteEncoderImpl getByPort(int portNumber) {
        for (AbsoluteEncoderImpl encoder : absoluteEncoders) {
            if (encoder.getConfiguration().getPortNumber() == portNumber) {
                return encoder;
            }
        }
        return null;
    }

    void addAbsoluteEncoderConfiguration(AbsoluteEncoderConfiguration configuration) {
        // A configuration with port number 0 creates no encoder at all.
        if (configuration.getPortNumber() != 0) {
            AbsoluteEncoderImpl newAbsoluteEncoder = new AbsoluteEncoderImpl(configuration);
            // Every encoder gets PLC services. An interface type other than ETHERCAT or CANOPEN
            // gets no writer, so its commands stay NOT_ENABLED.
            plcConnectionStateListener.addAbsoluteEncoder(newAbsoluteEncoder);
            if (configuration.getInterfaceType() == AbsoluteEncoderConfiguration.InterfaceType.ETHERCAT) {
                etherCATConnectionStateListener.addEtherCATAbsoluteEncoder(newAbsoluteEncoder);
            } else if (configuration.getInterfaceType() == AbsoluteEncoderConfiguration.InterfaceType.CANOPEN) {
                canOpenConnectionStateListener.addCANopenAbsoluteEncoder(newAbsoluteEncoder);
            }
            // The encoder is registered with the listeners before it becomes visible through the
            // lookups.
            absoluteEncoders.add(newAbsoluteEncoder);
        }
    }

    /**
     * Returns the repository's own list, not a copy.
     */
    Collection<AbsoluteEncoderImpl> getAll() {
        return absoluteEncoders;
    }

}
