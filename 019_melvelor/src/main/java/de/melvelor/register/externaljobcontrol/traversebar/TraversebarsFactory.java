/*
 * Public entry point that builds one traverse bar per print unit from the driver's command source,
 * hiding the package-private implementation.
 */
package de.melvelor.register.externaljobcontrol.traversebar;

import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommands;

public class TraversebarsFactory {

  public static Traversebars createTraversebars(TraversebarCommands traversebarCommands) {
    TraversebarsImpl traversbarsImpl = new TraversebarsImpl(traversebarCommands);
    return traversbarsImpl;
  }
}
