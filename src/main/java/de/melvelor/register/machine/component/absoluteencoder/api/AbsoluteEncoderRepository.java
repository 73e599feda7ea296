package de.melvelor.register.machine.component.absoluteencoder.api;

/**
 * The AbsoluteEncoderRepository provides access to the Absolute Encoders, looked up by port or by mount point.
 */
public interface AbsoluteEncoderRepository {
	
	/**
	 * Returns the AbsoluteEncoder installed at a REGISTER Component Port.
	 * @param port of a REGISTER Component to check for an Absolute Encoder.
	 * @return the {@link AbsoluteEncoder} instance OR null.
	 */
	public AbsoluteEncoder getByPort(int port);

	/**
	 * Returns the Absolute Encoder of a mounting point.
     * @param mountPoint - The mounting point that corresponds to the Absolute Encoder.
     * @return the {@link AbsoluteEncoder} instance OR null.
     */
	public AbsoluteEncoder getByMountPoint(MountPoint mountPoint);
}
