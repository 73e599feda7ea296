/*
 * Contract for a plug-in: register its interfaces and return a start level, connect through query
 * access, start, and finally be asked whether it can shut down and then shut down.
 */
package de.melvelor.loosecoupling.plugin;

public interface IPlugIn {
	
	public static final boolean CONNECTED     = true;
	public static final boolean NOT_CONNECTED = false;
	
	public static final int START_LEVEL_BOOT    =   1;
	public static final int START_LEVEL_CORE    =  10;
	public static final int START_LEVEL_DEFAULT =  50;
	public static final int START_LEVEL_UI      = 100;
	
	int register(IRegisterInterfaceManager registerMgr);
	
	boolean connect(IQueryInterfaceManager queryInterface);
	
	void start() throws Exception;
	
	boolean isStarted();
	
	boolean canShutdown();
	
	void shutdown();
}
