/*
 * Front end for external job control: set the configuration and the process-commands listener,
 * then reach the job, loading state and traversebar commands and listen for errors.
 */
package de.melvelor.register.driver.externaljobcontrol.api;

import de.melvelor.loosecoupling.property.Listenable;

public interface ExternalJobControl {

  void setProcessCommandsListener(ProcessCommandsListener newProcessCommandsListener);

  JobCommands getJobCommands();

  LoadingStateCommand getLoadingStateCommand();

  void setConfiguration(ExternalJobControlConfiguration newExternalJobControlConfiguration);

  TraversebarCommands getTraversebarCommands();

  Listenable<ErrorEvent> getErrorEventListenable();
  
}
