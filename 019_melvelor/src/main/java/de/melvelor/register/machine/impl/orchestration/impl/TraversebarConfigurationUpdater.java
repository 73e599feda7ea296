/*
 * Re-parametrizes the traversebars in the repository whenever the traversebar configuration
 * changes, acting as a listener on the configuration access. For each mount point it picks the
 * first or second configuration of that mount point's print unit by alignment. It then passes the
 * five settings of that configuration to the bar's parametrizer. setTraversebarRepository has to
 * be called before the first change notification arrives.
 */
package de.melvelor.register.machine.impl.orchestration.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.repositories.MountPoint;
import de.melvelor.register.business.proxy.repositories.TraversebarRepository;
import de.melvelor.register.configadmin.traversebar.TraversebarConfiguration;
import de.melvelor.register.configadmin.traversebar.TraversebarConfigurationAccess;
import de.melvelor.register.traversebar.Traversebar;
import de.melvelor.register.traversebar.TraversebarException;

import org.apache.log4j.Logger;

class TraversebarConfigurationUpdater implements Listenable.Listener<TraversebarConfigurationAccess> {
    private static final Logger log = Logger.getLogger(TraversebarConfigurationUpdater.class);
    private TraversebarRepository repository;

    void setTraversebarRepository(final TraversebarRepository repository) {
        this.repository = repository;
    }

    @Override
    public void changed(final TraversebarConfigurationAccess access) {
        for (final MountPoint mountPoint : repository.getAllMountPoints()) {
            final TraversebarConfiguration traversebarConfiguration;
            // Any alignment other than FIRST uses the second configuration of the print unit.
            if (mountPoint.getAlignment().equals(MountPoint.Alignment.FIRST)) {
                traversebarConfiguration = access.getFirstTraversebarConfiguration(mountPoint.getPrintUnitIndex());
            } else {
                traversebarConfiguration = access.getSecondTraversebarConfiguration(mountPoint.getPrintUnitIndex());
            }
            try {
                final Traversebar traversebar = repository.getByMountPoint(mountPoint);
                // Mount points with no bar assigned are skipped.
                if (traversebar != null) {
                    traversebar.getParametrizer().parametrize(
                            traversebarConfiguration.getDirectionInversionManualCommand(),
                            traversebarConfiguration.getDirectionInversionMotorOutput(),
                            traversebarConfiguration.getEventDefinitions(),
                            traversebarConfiguration.getMotorDriver(),
                            traversebarConfiguration.getPositionController());
                }
            } catch (final TraversebarException e) {
                // The failure is logged and the loop goes on, so one failing bar does not block
                // updates to the remaining mount points.
                log.error("Caught exception", e);
            }
        }
    }
}
