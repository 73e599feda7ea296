/*
 * Finds absolute encoders by port number or by mount point; the Repository implementation returns
 * null when nothing matches.
 */
package de.melvelor.register.business.proxy.impl.absoluteencoder.api;

public interface AbsoluteEncoderRepository {
	
	public AbsoluteEncoder getByPort(int portAdress);
	
	public AbsoluteEncoder getByMountPoint(MountPoint mountPoint);
	
}
