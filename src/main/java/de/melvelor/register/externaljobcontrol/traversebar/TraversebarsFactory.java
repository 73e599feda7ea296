/*
 * Public entry point for building traversebars. It returns a TraversebarsImpl, whose constructor
 * creates every traversebar at once. Callers outside the package see only the Traversebars
 * interface, because the implementation classes are package-private.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommands;
import de.melvelor.register.machine.api.units.MachineUnitRepository;

public class TraversebarsFactory {

    public static Traversebars createTraversebars(TraversebarCommands traversebarCommands, MachineUnitRepository machineUnitRepository) {
        TraversebarsImpl traversbarsImpl = new TraversebarsImpl(traversebarCommands, machineUnitRepository);
        return traversbarsImpl;
    }
}
