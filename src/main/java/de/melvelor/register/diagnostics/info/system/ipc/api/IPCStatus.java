package de.melvelor.register.diagnostics.info.system.ipc.api;

/**
 * Read-only view of one IPC status sample; the values pass straight through from the bus data.
 */
public interface IPCStatus {

	int getMainBoardTemperatureCentigrade();
	
	/**
	 * Returns the temperature of the CPU in Celsius degrees
	 * @return the temperature of the CPU in Celsius degrees
	 */
	short getCPUTemperatureCentigrade();
	
	short getDDRMemoryTemperatureCentigrade();
	
	int getCPUFan();
	
	int getCasingFan();
	
}
