/*
 * Creates one command and one proxy for each machine unit, collects them in order, and wraps them
 * in a manager. Every proxy listens to the same connection-state and enable listenables.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.traversebar.impl.commands;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.impl.traversebar.api.TraversebarCommandManager;

public class TraversebarCommandManagerFactory {

  public static TraversebarCommandManager createTraversebarManager(final int machineUnitsCount,
      final Listenable<PlcConnectionState> plcConnectionStateListenable,
      final Listenable<Boolean> ejcEnabledListenable) {

    final TraversebarsImpl traversebars = new TraversebarsImpl();
    // Indices start at 1; a count of zero or less gives an empty collection.
    for (int i = 1; i <= machineUnitsCount; i++) {
      // Each unit gets its own proxy, so each has its own write service and indexed variable.
      final TraversebarCommandProxyImpl traversebarCommandProxyImpl =
          new TraversebarCommandProxyImpl(i, plcConnectionStateListenable, ejcEnabledListenable);

      final TraversebarCommandImpl traversebarCommand =
          new TraversebarCommandImpl(i, traversebarCommandProxyImpl);

      // Adding in index order is what lets getTraversebarCommand(i) return the unit at list
      // position i minus 1.
      traversebars.addTraversebarCommand(traversebarCommand);
    }

    final TraversebarCommandManager traversebarManager =
        new TraversebarCommandManagerImpl(traversebars);

    return traversebarManager;
  }

}
