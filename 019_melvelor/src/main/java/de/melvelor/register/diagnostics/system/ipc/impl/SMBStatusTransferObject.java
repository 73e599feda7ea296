/*
 * Raw SMB readings from the read service: tempMb, three fan values and four short temperatures.
 */
package de.melvelor.register.diagnostics.system.ipc.impl;

interface SMBStatusTransferObject {
	int getTempMb();
	int getFan0();
	int getFan1();
	int getFan2();

	short getTemp0();
	short getTemp1();
	short getTemp2();
	short getTemp3();
}
