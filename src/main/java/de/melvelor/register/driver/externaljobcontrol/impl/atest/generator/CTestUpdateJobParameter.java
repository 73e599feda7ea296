/*
 * Pairs a print-unit array with a command. The array is stored as passed and not copied, so
 * callers can still change its contents.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.atest.generator;

public class CTestUpdateJobParameter {
	public final short[] selectedPrintUnits;
	public final short command;

	CTestUpdateJobParameter(short[] selectedPrintUnits,short command) {
		this.selectedPrintUnits = selectedPrintUnits;
		this.command=command;
	}

	short[] getSelectedPrintUnits() {
		return selectedPrintUnits;
	}

	short getCommand() {
		return command;
	}

}
