/*
 * Stores traversebars by mount point. As a configuration listener, it also keeps an existence flag
 * for each mount point. A lookup returns a traversebar only when its flag is true, so every lookup
 * returns null until the first configuration change arrives.
 */
package de.melvelor.register.business.proxy.repositories.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.traversebar.TraversebarImpl;
import de.melvelor.register.business.proxy.repositories.MountPoint;
import de.melvelor.register.business.proxy.repositories.TraversebarRepository;
import de.melvelor.register.configadmin.traversebar.TraversebarConfiguration;
import de.melvelor.register.configadmin.traversebar.TraversebarConfigurationAccess;
import de.melvelor.register.traversebar.Traversebar;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

class TraversebarRepositoryImpl implements TraversebarRepository, Listenable.Listener<TraversebarConfigurationAccess> {

	private final Map<MountPoint, Traversebar> mountPointToTraversebarMap = new HashMap<MountPoint, Traversebar>();
	/**
	 * A missing entry counts the same as false in getByMountPoint.
	 */
	private final Map<MountPoint, Boolean> mountPointToExistanceMap = new HashMap<MountPoint, Boolean>();

	@Override
	public Collection<MountPoint> getAllMountPoints() {
		// Returns a new set, so callers and the loop in changed do not work on the live key set.
		return new HashSet<MountPoint>(mountPointToTraversebarMap.keySet());
	}

	@Override
	public Traversebar getByMountPoint(MountPoint mountPoint) {
		// Boolean.TRUE.equals also returns false for a missing entry, with no null check needed.
		if (Boolean.TRUE.equals(mountPointToExistanceMap.get(mountPoint))) {
			return mountPointToTraversebarMap.get(mountPoint);
		} else {
			return null;
		}
	}

	@Override
	public void changed(TraversebarConfigurationAccess t) {
		// Only mount points already added are updated; configuration entries for other mount
		// points are never read.
		for (MountPoint mountPoint : getAllMountPoints()) {
			final TraversebarConfiguration c;
			if (mountPoint.getAlignment().equals(MountPoint.Alignment.FIRST)) {
				c = t.getFirstTraversebarConfiguration(mountPoint.getPrintUnitIndex());
			} else {
				c = t.getSecondTraversebarConfiguration(mountPoint.getPrintUnitIndex());
			}

			mountPointToExistanceMap.put(mountPoint, c.isExists());
		}
	}

	/**
	 * A second call with the same mount point replaces the stored traversebar without disposing
	 * the old one.
	 */
	void addTraversebar(final Traversebar traversebar, final MountPoint mountPoint) {
		mountPointToTraversebarMap.put(mountPoint, traversebar);
	}

	Collection<Traversebar> getAllTraversebars() {
		return new HashSet<Traversebar>(mountPointToTraversebarMap.values());
	}

	void clearRepository() {
		// Only TraversebarImpl instances are disposed; other implementations are just dropped.
		for (Traversebar traversebar : mountPointToTraversebarMap.values()) {
			if (traversebar instanceof TraversebarImpl) {
				((TraversebarImpl) traversebar).dispose();
			}
		}
		mountPointToTraversebarMap.clear();
		// Existence flags are cleared as well, so flags from a previous start do not carry over.
		mountPointToExistanceMap.clear();
	}

}
