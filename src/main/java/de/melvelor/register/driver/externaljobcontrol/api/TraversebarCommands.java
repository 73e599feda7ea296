/*
 * Looks up one traversebar command by an integer index.
 */
package de.melvelor.register.driver.externaljobcontrol.api;

public interface TraversebarCommands {

  TraversebarCommand getTraversebarCommand(int index);
  
}
