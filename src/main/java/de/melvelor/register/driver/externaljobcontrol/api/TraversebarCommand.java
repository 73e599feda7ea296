/*
 * Runs one traversebar move described by a direction and a move state.
 */
package de.melvelor.register.driver.externaljobcontrol.api;

public interface TraversebarCommand {

  void execute(TraversebarCommandParameter traversebarCommandParameter) throws ExternalJobControlExeception;
  
}
