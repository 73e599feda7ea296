/*
 * Looks up an object previously registered under a name.
 */
package de.melvelor.loosecoupling.plugin;

public interface IQueryInterfaceManager {
	
	Object queryInterface(String strName);
}
