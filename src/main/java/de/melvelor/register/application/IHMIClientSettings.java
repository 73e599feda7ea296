package de.melvelor.register.application;

import de.melvelor.register.domain.config.MelvelorBusinessException;

/**
 * Settings access that ApplicationPlugIn registers under NAME.
 */
public interface IHMIClientSettings {
	public final static String NAME = IHMIClientSettings.class.getName();
	
	public String getCurrentResolution();
	
	public void setCurrentResolution(String aResolution);
	
	/**
	 * Updates the resolution and writes the settings. A write failure surfaces as
	 * MelvelorBusinessException.
	 */
	public void storeCurrenntResolution(String aResolution) throws MelvelorBusinessException;
}
