/*
 * Raw SMB readings; IPCStatus exposes only tempMb, fan0, fan1, temp0 and temp1.
 */
package de.melvelor.register.diagnostics.info.system.ipc.impl;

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
