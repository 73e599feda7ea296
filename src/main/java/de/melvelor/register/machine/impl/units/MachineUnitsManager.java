/*
 * Owns one machine unit repository and passes configuration and shutdown straight through to it,
 * while exposing it only through the read-only repository interface.
 */
package de.melvelor.register.machine.impl.units;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.register.machine.api.insetter.Insetter.FormatSelection;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;

/**
 * Keeps a single repository for its whole lifetime. Callers holding the result of
 * getMachineUnitRepository see each reconfiguration without fetching it again.
 */
public class MachineUnitsManager {

    /**
     * Created with the manager, so the repository exists, empty and with no insetter listener
     * attached, before any configuration.
     */
    private final MachineUnitRepositoryImpl machineUnitRepositoryImpl = new MachineUnitRepositoryImpl();

    public MachineUnitRepository getMachineUnitRepository() {
        return machineUnitRepositoryImpl;
    }

    public void setGlobalConfiguration(boolean machinePreventControlEnabled, IConfigurationFacade configurationFacade, ProductInstance productInstance,
            IParameterDataDelegate configurationDataDelegate, Listenable<FormatSelection> insetterFormatSelectionListenable) {
        // Repeated calls reload that same repository in place, and it detaches its insetter
        // listener from the previous listenable first.
        machineUnitRepositoryImpl.setGlobalConfiguration(machinePreventControlEnabled, configurationFacade, productInstance, configurationDataDelegate,
                insetterFormatSelectionListenable);
    }

    /**
     * The repository stays usable afterwards, so a later setGlobalConfiguration can fill it again.
     */
    public void shutdown() {
        machineUnitRepositoryImpl.shutdown();
    }
}
