/*
 * Keeps the absolute encoders that are currently configured, each identified by its mount point.
 * Incoming configurations create, update or remove entries. Each addition or removal is passed on
 * to the ConnectionStateListener. Lookups scan the list linearly and return the first match.
 */
package de.melvelor.register.business.proxy.impl.absoluteencoder;

import de.melvelor.register.business.proxy.impl.absoluteencoder.api.AbsoluteEncoderRepository;
import de.melvelor.register.business.proxy.impl.absoluteencoder.api.MountPoint;

import java.util.ArrayList;
import java.util.Collection;

class Repository implements AbsoluteEncoderRepository {

	/**
	 * A plain list without synchronisation; entries are unique per mount point because additions
	 * go through addAbsoluteEncoderConfiguration.
	 */
	private final Collection<AbsoluteEncoderImpl> absoluteEncoders = new ArrayList<AbsoluteEncoderImpl>();;
	private final ConnectionStateListener connectionStateListener;
	
	
	Repository(ConnectionStateListener connectionStateListener) {
		this.connectionStateListener = connectionStateListener;
	}

	
	
	
	@Override
	public AbsoluteEncoderImpl getByMountPoint(MountPoint mountPoint) {
		for (AbsoluteEncoderImpl absoluteEncoder : absoluteEncoders) {
			// A null mountPoint argument throws NullPointerException here.
			if(mountPoint.equals(absoluteEncoder.getMountPoint())) {
				return absoluteEncoder;
			}
		}
		// Null means no encoder with that mount point is stored.
		return null;
	}

	

	@Override
	public AbsoluteEncoderImpl getByPort(int portNumber) {
		for (AbsoluteEncoderImpl absoluteEncoder : absoluteEncoders) {
			// Stored encoders always have a nonzero port, so getByPort(0) returns null.
			if(absoluteEncoder.getAbsoluteEncoderConfiguration().getEtherCATAddress().getPortNumber() == portNumber) {
				return absoluteEncoder;
			}
		}
		return null;
	}
	
	
	
	
	void addAbsoluteEncoderConfiguration(AbsoluteEncoderConfiguration absoluteEncoderConfiguration) {
		AbsoluteEncoderImpl oldAbsoluteEncoder = getByMountPoint(absoluteEncoderConfiguration.getMountPoint());
		// An existing encoder is updated in place, so the object the listener already knows stays
		// the same. For example, a configuration with port 2 for a new mount point creates and
		// registers a new encoder.
		if (absoluteEncoderConfiguration.getEtherCATAddress().getPortNumber() != 0) { // Konfiguration vorhanden
			if(oldAbsoluteEncoder == null) {
				AbsoluteEncoderImpl newAbsoluteEncoder = new AbsoluteEncoderImpl();
				newAbsoluteEncoder.setConfiguration(absoluteEncoderConfiguration);
				// The listener learns of the encoder before it becomes visible in the list.
				connectionStateListener.addAbsoluteEncoder(newAbsoluteEncoder);
				absoluteEncoders.add(newAbsoluteEncoder);
			}
			else {
				oldAbsoluteEncoder.setConfiguration(absoluteEncoderConfiguration);
			}
		}
		else { // Portnummer der Konfiguration ist 0.
			// A port of 0 removes the encoder for that mount point, if one exists; otherwise the
			// configuration is ignored.
			if(oldAbsoluteEncoder != null) {
				connectionStateListener.removeAbsoluteEncoder(oldAbsoluteEncoder);
				absoluteEncoders.remove(oldAbsoluteEncoder);							
			}
		}
	}
	
	
	
	
	/**
	 * Returns the live list itself, so callers see later changes and can modify it.
	 */
	Collection<AbsoluteEncoderImpl> getAll() {
		return absoluteEncoders;
	}

}
