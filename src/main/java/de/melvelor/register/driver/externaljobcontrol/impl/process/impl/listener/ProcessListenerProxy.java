package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommand;

/**
 * This interface show the capability of this class to proxy the Listenable{@link ProcessCommand} interface to other class of package
 *
 */
public interface ProcessListenerProxy {
  /**
   * Get the listenable {@link ProcessCommand} reference.
   * The received processCommands of ProcessManager.
   * @return listenable {@link ProcessCommand}
   */
	public Listenable<ProcessCommand> getListenable();
	
}
