/*
 * Forwards the manager calls to a single TraversebarsImpl, which applies them to every unit.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.traversebar.impl.commands;

import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommands;
import de.melvelor.register.driver.externaljobcontrol.impl.traversebar.api.TraversebarCommandManager;

class TraversebarCommandManagerImpl implements TraversebarCommandManager {

  private final TraversebarsImpl traversebars;


  TraversebarCommandManagerImpl(final TraversebarsImpl traversebars) {
    this.traversebars = traversebars;
  }

  @Override
  public void connect() {
    traversebars.connect();
  }

  @Override
  public void disconnect() {
    traversebars.disconnect();
  }

  @Override
  public TraversebarCommands getTraversebars() {
    // Returns the same collection that connect and setParameter act on, so settings affect the
    // commands callers get.
    return traversebars;
  }

  @Override
  public void setParameter(final int traversebarCommandTimeoutMs) {
    traversebars.setParameter(traversebarCommandTimeoutMs);
  }

}
