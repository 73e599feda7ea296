/*
 * Picks the Handler for an entity by asking each registered handler whether it applies. An
 * EtherCATBox from the ethercat API is first wrapped as an EtherCATBox entity from the devices
 * package, so the same lookup serves both kinds of box.
 */
package de.melvelor.register.business.twincat.database;

import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.api.system.entities.devices.Device;
import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.connectivity.api.system.properties.AddressInfo;
import de.melvelor.register.business.twincat.database.handler.type.Handler;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Extensible database of {@link Handler} instances, which provide information
 * for entities. If several handlers match an entity, the greatest one in their
 * natural order is chosen.
 */
public class TypeDatabase {

	/**
	 * A HashSet, so a handler equal to one already added is ignored and iteration order is
	 * unspecified.
	 */
	private final Set<Handler> handlers = new HashSet<>();

	public TypeDatabase() {

	}

	/**
	 * Adds a {@link Handler}.
	 * 
	 * @param handler
	 *            a Handler
	 */
	public void addHandler(final Handler handler) {
		handlers.add(handler);
	}

	public Handler getHandler(final EtherCATBox etherCATBox) {
		// The wrapper passes through the address and the CANopen identity; the other members
		// return fixed values: no object id, no previous box, an empty path and EtherCAT as the
		// device class. A handler calling getDeviceReferenceAddressInfo on it gets
		// IllegalStateException.
		final de.melvelor.connectivity.api.system.entities.devices.EtherCATBox wrapper = new de.melvelor.connectivity.api.system.entities.devices.EtherCATBox() {

			@Override
			public Integer getAddress() {
				return etherCATBox.getAddress();
			}

			@Override
			public String getObjectId() {
				return null;
			}

			@Override
			public CANopenIdentity getCANopenIdentity() {
				return etherCATBox.getCanOpenIdentity();
			}

			public Class<? extends Device> getDeviceClass() {
				return EtherCAT.class;
			}

			public de.melvelor.connectivity.api.system.entities.devices.EtherCATBox getPreviousBox() {
				return null;
			}

			@Override
			public boolean hasAddress() {
				return true;
			}

			public boolean hasPreviousBox() {
				return false;
			}

			@Override
			public AddressInfo getDeviceReferenceAddressInfo() {
				throw new IllegalStateException("Not implemented");
			}

			@Override
			public String getName() {
				// The name is the identity's string form, so a null identity throws
				// NullPointerException here.
				return getCANopenIdentity().toString();
			}

			@Override
			public String getPath() {
				return "";
			}

		};

		return getHandler(wrapper);
	}

	public Handler getHandler(final Entity entity) {
		final Set<Handler> candidates = new HashSet<>();

		for (final Handler handler : handlers) {
			if (handler.isHandlerForEntity(entity)) {
				candidates.add(handler);
			}
		}

		if (candidates.isEmpty()) {
			// No match gives null.
			return null;
		}

		// A single candidate is returned without sorting, so handlers need to be Comparable only
		// when two or more match; otherwise the TreeSet throws ClassCastException.
		if (candidates.size() == 1) {
			return candidates.iterator().next();
		}

		// Handlers whose compareTo returns 0 collapse into one here, so ties are settled by
		// whichever one the TreeSet kept.
		final SortedSet<Handler> comparableHandlers = new TreeSet<>(candidates);
		return comparableHandlers.last();
	}
}
