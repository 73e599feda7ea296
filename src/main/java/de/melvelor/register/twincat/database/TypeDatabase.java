/*
 * Keeps a set of type handlers and returns the one that accepts a given entity. When several
 * handlers accept it, the highest in their natural ordering wins. An EtherCAT box from the
 * connectivity API is first wrapped as a device entity, so both lookup forms share the same
 * matching path. Handlers must be added before lookups can find them.
 */
package de.melvelor.register.twincat.database;

import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.system.configuration.Entity;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.api.system.entities.devices.Device;
import de.melvelor.connectivity.api.system.entities.devices.EtherCAT;
import de.melvelor.connectivity.api.system.properties.AddressInfo;
import de.melvelor.register.twincat.database.handler.type.Handler;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class TypeDatabase {

    /**
     * A hash set, so adding the same handler twice keeps a single entry.
     */
    private final Set<Handler> handlers = new HashSet<>();

    public void addHandler(Handler handler) {
		handlers.add(handler);
	}

    public Handler getHandler(final EtherCATBox etherCATBox) {
    	// The adapter exposes only the box address and CANopen identity. It reports no previous
    	// box and an empty path, and a handler that asks for the reference address info gets an
    	// IllegalStateException.
    	de.melvelor.connectivity.api.system.entities.devices.EtherCATBox wrapper = new de.melvelor.connectivity.api.system.entities.devices.EtherCATBox() {
			
			@Override
			public Integer getAddress() {
				return etherCATBox.getAddress();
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

			public String getName() {
				// The name comes from the identity's toString, so two boxes with equal identities
				// look alike by name.
				return getCANopenIdentity().toString();
			}

			@Override
			public String getPath() {
				return "";
			}
		};
    	return getHandler(wrapper);
    }
    
	public Handler getHandler(Entity entity) {
		// Every registered handler is asked, so the result does not depend on the set's iteration
		// order.
		Set<Handler> candidates = new HashSet<>();
		for (Handler handler : handlers) {
			if (handler.isHandlerForEntity(entity)) {
				candidates.add(handler);
			}
		}
		if (candidates.isEmpty()) {
			// Callers must handle null when no handler accepts the entity.
			return null;
		} else if (candidates.size() == 1) {
			return candidates.iterator().next();
		} else {
			// The TreeSet needs the handlers to be Comparable, or it throws ClassCastException.
			// last() returns the greatest, and handlers that compare as equal collapse into one.
			SortedSet<Handler> comparableHandlers = new TreeSet<>(candidates);
			return comparableHandlers.last();
		}
	}
}
