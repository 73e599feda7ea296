package de.melvelor.register.machine.impl.units;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.register.machine.api.insetter.Insetter.FormatSelection;
import de.melvelor.register.machine.api.units.MachineUnitRepository;

/**
 * Keeps a single repository for its whole lifetime. Callers holding the result of
 * getMachineUnitRepository see each reconfiguration without fetching it again.
 */
public class MachineUnitsManager {

    private final MachineUnitRepositoryImpl machineUnitRepositoryImpl = new MachineUnitRepositoryImpl();

    public MachineUnitRepository getMachineUnitRepository() {
        return machineUnitRepositoryImpl;
    }

    public void setGlobalConfiguration(boolean machinePreventControlEnabled, IConfigurationFacade configurationFacade, ProductInstance productInstance,
            Listenable<FormatSelection> insetterFormatSelectionListenable) {
        machineUnitRepositoryImpl.setGlobalConfiguration(machinePreventControlEnabled, configurationFacade, productInstance, insetterFormatSelectionListenable);
    }

    public void shutdown() {
        machineUnitRepositoryImpl.shutdown();
    }
}
