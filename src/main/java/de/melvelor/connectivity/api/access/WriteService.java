package de.melvelor.connectivity.api.access;

/**
 * <p>
 * The service for writing values to the device.
 * </p>
 *
 */
public interface WriteService {

    /**
     * How long a caller should wait for a write to the device: the time the mass writer waits
     * for an acknowledged write.
     *
     * @return the timeout in milliseconds.
     */
    default int getAdvisedAdsSyncTimeoutMS() {
        return 30000;
    }

    /**
     * Create a new mass writer.
     *
     * @return the mass writer.
     */
    MassWriter newMassWriter();

    /**
     * Create and return a dynamic write variable.
     *
     * @param valueClass the type to be expected for this variable.
     * @param path the path to the translator
     * @param pathElements the optional values to substitute into the path.
     * @param <T> the type of the variable.
     * @return the variable.
     */
    <T> T newWriteVariable(Class<T> valueClass, String path, int... pathElements);

    /**
     * Perform a write and wait for the write to be acknowledged by the system.
     *
     * @param massWriter the configuration for the write. Create using {@link #newMassWriter()}
     * @throws ConnectivityException if the write didn't successfully complete.
     */
    void doAcknowledgedWrite(Object massWriter) throws ConnectivityException;

    /**
     * Perform a write without waiting for an acknowledgement by the system.
     *
     * @param massWriter the configuration for the write. Create using {@link #newMassWriter()}
     * @throws ConnectivityException if the write didn't successfully complete.
     */
    void doUnacknowledgedWrite(Object massWriter) throws ConnectivityException;

}
