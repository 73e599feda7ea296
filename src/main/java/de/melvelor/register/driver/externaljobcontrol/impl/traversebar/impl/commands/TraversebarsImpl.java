/*
 * Ordered collection of per-unit traversebar commands. It forwards connect, disconnect and timeout
 * to each one in insertion order, and looks them up by 1-based unit index.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.traversebar.impl.commands;

import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommand;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommands;

import java.util.ArrayList;
import java.util.List;

class TraversebarsImpl implements TraversebarCommands {

  /**
   * Position i holds unit i plus 1, as long as commands are added in index order.
   */
  private final List<TraversebarCommandImpl> traversebarCommands = new ArrayList<>();

  TraversebarsImpl() {}

  void addTraversebarCommand(final TraversebarCommandImpl traversebarCommand) {
    traversebarCommands.add(traversebarCommand);
  }

  /**
   * Connects each unit's proxy, so each gets its own write service.
   */
  void connect() {
    for (final TraversebarCommandImpl traversebarCommand : traversebarCommands) {
      traversebarCommand.connect();
    }

  }

  void disconnect() {
    for (final TraversebarCommandImpl traversebarCommand : traversebarCommands) {
      traversebarCommand.disconnect();
    }

  }

  void setParameter(final int traversebarCommandTimeoutMs) {
    for (final TraversebarCommandImpl traversebarCommand : traversebarCommands) {
      traversebarCommand.setParameter(traversebarCommandTimeoutMs);
    }
  }

  @Override
  public TraversebarCommand getTraversebarCommand(final int machineUnitIndex) {
    // Converts the 1-based index; 0 or an index above the unit count throws
    // IndexOutOfBoundsException from the list.
    return traversebarCommands.get(machineUnitIndex - 1);
  }

}
