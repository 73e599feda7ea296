/*
 * Stores an object under a name for later lookup by that name.
 */
package de.melvelor.loosecoupling.plugin;

public interface IRegisterInterfaceManager {
	
	void registerInterface(String strName, Object objInterface);
}
