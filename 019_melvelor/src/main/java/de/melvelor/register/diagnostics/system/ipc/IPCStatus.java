/*
 * Read-only view of the CPU temperature in centigrade and the CPU fan value.
 */
package de.melvelor.register.diagnostics.system.ipc;

public interface IPCStatus {

	double getCPUTemperatureCentigrade();

	int getCPUFan();
}
