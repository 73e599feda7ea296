/*
 * Finds traversebars by mount point and lists every mount point it holds.
 */
package de.melvelor.register.business.proxy.repositories;

import de.melvelor.register.traversebar.Traversebar;

import java.util.Collection;

public interface TraversebarRepository {
	Collection<MountPoint> getAllMountPoints();
	Traversebar getByMountPoint(MountPoint mountPoint);
}
