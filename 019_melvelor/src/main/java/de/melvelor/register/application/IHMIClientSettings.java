/*
 * Reads, changes and persists the HMI screen resolution. Implementers register under NAME, the
 * interface's fully qualified class name.
 */
package de.melvelor.register.application;

import de.melvelor.register.business.MelvelorBusinessException;

public interface IHMIClientSettings {
	
	public static final String NAME = IHMIClientSettings.class.getName();
	
	public String getCurrentResolution();
	public void setCurrentResolution(String aResolution);
	public void storeCurrenntResolution(String aResolution) throws MelvelorBusinessException;

}
