/*
 * Pushes traversebar settings to the installed traversebars whenever the configuration changes.
 * For each mount point in the repository it chooses the first or second configuration of that
 * mount point's print unit by alignment, and passes five parameters of it as one array to the
 * traversebar's parametrizer. setTraversebarRepository must be called before the first
 * notification, because the repository is read on every change.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.traversebar.admin.TraversebarConfiguration;
import de.melvelor.register.machine.component.traversebar.admin.TraversebarConfigurationAccess;
import de.melvelor.register.machine.component.traversebar.api.MountPoint;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;
import de.melvelor.register.machine.component.traversebar.api.TraversebarException;
import de.melvelor.register.machine.component.traversebar.api.TraversebarRepository;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.TraversebarParameter;

import org.apache.log4j.Logger;

class TraversebarConfigurationUpdater implements Listenable.Listener<TraversebarConfigurationAccess> {

    private static final Logger log = Logger.getLogger(TraversebarConfigurationUpdater.class);

    /**
     * Stays null until the setter is called; changed() dereferences it without a check.
     */
    private TraversebarRepository repository;

    /**
     * @param repository The repository to set.
     */
    void setTraversebarRepository(TraversebarRepository repository) {
        this.repository = repository;
    }

    /**
     * 
     * @see de.melvelor.loosecoupling.property.Listenable.Listener#changed(java.lang.Object)
     */
    @Override
    public void changed(TraversebarConfigurationAccess config) {
        for (MountPoint mountPoint : repository.getAllMountPoints()) {
            TraversebarConfiguration traversebarConfiguration;
            // Any alignment other than FIRST takes the second configuration of the print unit.
            if (mountPoint.getAlignment().equals(MountPoint.Alignment.FIRST)) {
                // The configuration is looked up before the traversebar is fetched, so it is also
                // read for mount points that have no traversebar.
                traversebarConfiguration = config.getFirstTraversebarConfiguration(mountPoint.getPrintUnitIndex());
            } else {
                traversebarConfiguration = config.getSecondTraversebarConfiguration(mountPoint.getPrintUnitIndex());
            }
            try {
                Traversebar traversebar = repository.getByMountPoint(mountPoint);
                // A mount point with no traversebar installed is skipped.
                if (traversebar != null) {
                    traversebar.getParametrizer().parametrize(new TraversebarParameter[] {
                            traversebarConfiguration.getDirectionInversionManualCommand(),
                            traversebarConfiguration.getDirectionInversionMotorOutput(),
                            traversebarConfiguration.getEventDefinitions(),
                            traversebarConfiguration.getMotorDriver(),
                            traversebarConfiguration.getPositionController()
                            });
                }
            } catch (TraversebarException e) {
                // The exception is only logged, and the loop goes on to the next mount point, so
                // one failing traversebar does not stop the rest from being configured.
                log.error("Caught exception", e);
            }

        }
    }

}
