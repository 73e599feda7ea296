/*
 * Keeps the traversebars keyed by mount point and hides those whose configuration says they do not
 * exist. Traversebars are added through addTraversebar, while a second map of existence flags is
 * refreshed whenever the configuration access reports a change, and lookups consult both maps.
 * clearRepository disposes the TraversebarImpl instances and empties both maps.
 */
package de.melvelor.register.machine.component.traversebar.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.traversebar.admin.TraversebarConfiguration;
import de.melvelor.register.machine.component.traversebar.admin.TraversebarConfigurationAccess;
import de.melvelor.register.machine.component.traversebar.api.MountPoint;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;
import de.melvelor.register.machine.component.traversebar.api.TraversebarRepository;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

class TraversebarRepositoryImpl implements TraversebarRepository,
		Listenable.Listener<TraversebarConfigurationAccess> {

	private final Map<MountPoint, Traversebar> mountPointToTraversebarMap = new HashMap<MountPoint, Traversebar>();
	private final Map<MountPoint, Boolean> mountPointToExistanceMap = new HashMap<MountPoint, Boolean>();

	@Override
	public Collection<MountPoint> getAllMountPoints() {
		// Returns a copy, so changes to the result do not touch the map.
		return new HashSet<MountPoint>(mountPointToTraversebarMap.keySet());
	}

	@Override
	public Traversebar getByMountPoint(MountPoint mountPoint) {
		// A mount point counts as present only after changed has stored TRUE for it; before the
		// first configuration change every lookup returns null, as it does for a mount point that
		// was never added.
		if (Boolean.TRUE.equals(mountPointToExistanceMap.get(mountPoint))) {
			return mountPointToTraversebarMap.get(mountPoint);
		} else {
			return null;
		}
	}

	@Override
	public void changed(TraversebarConfigurationAccess access) {
		// Only mount points already added are refreshed, and the alignment selects the first or
		// second configuration of the same print unit index.
		for (MountPoint mountPoint : getAllMountPoints()) {
			TraversebarConfiguration traversebarConfiguration;
			if (mountPoint.getAlignment().equals(MountPoint.Alignment.FIRST)) {
				traversebarConfiguration = access
						.getFirstTraversebarConfiguration(mountPoint
								.getPrintUnitIndex());
			} else {
				traversebarConfiguration = access
						.getSecondTraversebarConfiguration(mountPoint
								.getPrintUnitIndex());
			}
			mountPointToExistanceMap.put(mountPoint,
					traversebarConfiguration.isExists());
		}
	}

	void addTraversebar(Traversebar traversebar, MountPoint mountPoint) {
		mountPointToTraversebarMap.put(mountPoint, traversebar);
	}

	Collection<Traversebar> getAllTraversebars() {
		return new HashSet<Traversebar>(mountPointToTraversebarMap.values());
	}

	void clearRepository() {
		// Only TraversebarImpl instances are disposed here; other Traversebar types are just
		// dropped from the map.
		for (Traversebar traversebar : mountPointToTraversebarMap.values()) {
			if (traversebar instanceof TraversebarImpl) {
				((TraversebarImpl) traversebar).dispose();
			}
		}

		mountPointToTraversebarMap.clear();
		mountPointToExistanceMap.clear();
	}
}
