/*
 * Lifecycle and timeout control for the per-unit traversebar commands, plus access to them.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.traversebar.api;

import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommands;

public interface TraversebarCommandManager {

  TraversebarCommands getTraversebars();

  void setParameter(int traversebarCommandTimeoutMs);

  void connect();

  void disconnect();

}
