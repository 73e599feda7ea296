/*
 * Contract for process results: exposes a ProcessResultWriter, sets a wait timeout in
 * milliseconds, and connects or disconnects.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.api;

import de.melvelor.register.driver.externaljobcontrol.impl.process.impl.result.ProcessResultWriter;

public interface ProcessResultManager {
	ProcessResultWriter getProcessResultWriter();
	public void setParameter(int waitTimeoutMs);
	public void connect();
	public void disconnect();

}
