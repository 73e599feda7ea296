/*
 * Describes the Con600 product: fixed name prefixes for boxes and variable links, whether the
 * product is supported, and the mapping from commander to controller CANopen node ids. It also
 * drives the lifecycle of the repository and its configurator, starting the repository before the
 * configurator and stopping them in the opposite order.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrcon;

import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600Product;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600Repository;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.configurator.Con600RepositoryConfigurator;

import java.util.Set;

public class Con600ProductImpl implements Con600Product {
    private final boolean supported;
    private final Con600RepositoryImpl repository;
    private final Con600RepositoryConfigurator configurator;
    private final Set<String> vLinkEKRCon600PrefixSet;
    private final Set<String> vLinkEKRCommanderPrefixSet;

    Con600ProductImpl(final boolean newSupported,
                      final Con600RepositoryImpl newRepository,
                      final Con600RepositoryConfigurator newConfigurator) {
        supported = newSupported;
        repository = newRepository;
        configurator = newConfigurator;
        // Set.of yields unmodifiable sets, so the getters can return these fields directly without
        // callers being able to change them.
        vLinkEKRCon600PrefixSet = Set.of("PlcTask Inputs^.in_ekr600^", "PlcTask Outputs^.out_ekr600^");
        vLinkEKRCommanderPrefixSet = Set.of("PlcTask Inputs^.in_ekr600_Commander^");
    }

    @Override
    public String getBoxEKRCon600Prefix() {
        return "EKR_CON_600_";
    }

    @Override
    public String getBoxEKRCommanderPrefix() {
        return "EKR_Commander_";
    }

    @Override
    public Set<String> getVLinkEKRCon600Prefix() {
        return vLinkEKRCon600PrefixSet;
    }

    @Override
    public Set<String> getVLinkEKRCommanderPrefix() {
        return vLinkEKRCommanderPrefixSet;
    }

    @Override
    public boolean isSupported() {
        return supported;
    }

    @Override
    public Con600Repository getRepository() {
        return repository;
    }

    @Override
    public int getEKRProductCANOpenIDFromCommander(int commanderNodeId) {
        // Commander ids 101 to 104 map to controller ids 11 to 14 by subtracting 90. For example,
        // 103 gives 13, while 100 or 105 throws IllegalArgumentException.
        if (!isInCommanderRange(commanderNodeId)) {
            throw new IllegalArgumentException(commanderNodeId + " isn't in commander range.");
        } else {
            return commanderNodeId - 90;
        }
    }

    @Override
    public boolean isInControllerRange(int canopenNodeId) {
        // Both ranges are inclusive and hold four ids each.
        return canopenNodeId >= 11 && canopenNodeId <= 14;
    }

    @Override
    public boolean isInCommanderRange(int canopenNodeId) {
        return canopenNodeId >= 101 && canopenNodeId <= 104;
    }

    public void start() {
        repository.start();
        configurator.start();
    }

    public void shutdown() {
        configurator.shutdown();
        repository.shutdown();
    }
}
