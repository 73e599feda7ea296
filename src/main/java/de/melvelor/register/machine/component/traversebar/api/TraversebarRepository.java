package de.melvelor.register.machine.component.traversebar.api;

import java.util.Collection;

/**
 * Repository for all currently active traversebars in the
 * system
 *
 */
public interface TraversebarRepository {

    /**
     * @return All traversebar {@link MountPoint mount points} in the system
     */
    Collection<MountPoint> getAllMountPoints();

    /**
     * Returns a traversebar by its mount point.
     * 
     * @param mountPoint The mount point of the traversebar
     * @return The traversebar
     */
    Traversebar getByMountPoint(MountPoint mountPoint);
}
