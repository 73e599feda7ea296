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

/**
 * Registry of type handlers; a lookup chooses among all registered handlers that claim the given
 * entity.
 */
public class TypeDatabase {

	/**
	 * Hash-based, so adding a handler equal to one already present has no effect, and iteration
	 * order is unspecified.
	 */
	private final Set<Handler> handlers = new HashSet<>();

	/**
	 * Add a handler to the type database
	 * 
	 * @param handler the handler
	 */
	public void addHandler(final Handler handler) {
		this.handlers.add(handler);
	}

	/**
	 * Get a type handler for given EtherCAT device. If no handler can be found,
	 * <code>null</code> is returned.
	 * 
	 * @param etherCATBox the EtherCAT device
	 * @return the handler, may be <code>null</code>
	 */
	public Handler getHandler(EtherCATBox etherCATBox) {
		// Adapts the scanned box to the entity interface so the entity-based lookup below can
		// match it. Handlers must not rely on its address info, previous box or path during
		// matching.
		de.melvelor.connectivity.api.system.entities.devices.EtherCATBox wrapper = new de.melvelor.connectivity.api.system.entities.devices.EtherCATBox() {

			@Override
			public AddressInfo getDeviceReferenceAddressInfo() {
				// A handler that asks for this while matching fails with this exception.
				throw new IllegalStateException("Not implemented");
			}

			@Override
			public Integer getAddress() {
				return etherCATBox.getAdress();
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

			public String getName() {
				return this.getCANopenIdentity().toString();
			}

			@Override
			public String getPath() {
				return "";
			}

		};

		return this.getHandler(wrapper);
	}

	/**
	 * Get a type handler for given entity. If no handler can be found,
	 * <code>null</code> is returned.
	 * 
	 * @param entity Entity
	 * @return the handler, may be <code>null</code>
	 */
	public Handler getHandler(Entity entity) {
		Set<Handler> candidates = new HashSet<>();
		for (Handler handler : this.handlers) {
			if (handler.isHandlerForEntity(entity)) {
				candidates.add(handler);
			}
		}
		// With no match the caller gets null and has to handle it.
		if (candidates.isEmpty()) {
			return null;
		} else if (candidates.size() == 1) {
			return candidates.iterator().next();
		} else {
			// Several matches are ranked by the handlers' natural ordering and the greatest one
			// wins. Handlers must therefore be Comparable, and two that compare as equal collapse
			// into one.
			SortedSet<Handler> comparableHandlers = new TreeSet<>(candidates);
			return comparableHandlers.last();
		}
	}

}
