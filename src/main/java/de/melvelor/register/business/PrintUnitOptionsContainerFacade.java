/*
 * Lazily creates a single container holding one options facade per print unit,
 * DGCConstants.MAX_NUMBER_PRINTUNITS in all. Callers look a facade up by zero-based index or by a
 * numeric instance key offset by 101.
 */
package de.melvelor.register.business;

import de.melvelor.register.DGCConstants;

class PrintUnitOptionsContainerFacade implements IPrintUnitOptionsContainerFacade {

	private static PrintUnitOptionsContainerFacade instance = null;

	private static IPrintUnitOptionsFacade[] printUnitOptionsFacades;

	private PrintUnitOptionsContainerFacade() {
		// singleton
	}

	/**
	 * There is no synchronization; the first call creates the instance and fills the array.
	 */
	static IPrintUnitOptionsContainerFacade getInstance() {
		if (instance == null) {
			instance = new PrintUnitOptionsContainerFacade();
			init();
		}
		return instance;
	}


	private static void init() {
		int numPrintUnits = DGCConstants.MAX_NUMBER_PRINTUNITS;
		printUnitOptionsFacades = new PrintUnitOptionsFacade[numPrintUnits];
		for (int i = 0; i < numPrintUnits; i++) {
			printUnitOptionsFacades[i] = new PrintUnitOptionsFacade();
		}
	}

	@Override
	public IPrintUnitOptionsFacade getPrintUnitOptionsFacade(final int index) {
		IPrintUnitOptionsFacade result = null;
		// Returns null for an index at or beyond the number of print units.
		if (index < printUnitOptionsFacades.length) {
			result = printUnitOptionsFacades[index];
		}
		return result;
	}

	@Override
	public IPrintUnitOptionsFacade getPrintUnitOptionsFacade(final String instanceKey) {
		// instance keys start at 101 for the first print unit
		int index = Integer.parseInt(instanceKey) - 101;
		// Example: key "101" maps to index 0, while "100" gives -1 and returns null; a non-numeric
		// key makes parseInt throw NumberFormatException.
		IPrintUnitOptionsFacade result = null;
		if (index > -1 && index < printUnitOptionsFacades.length) {
			result = printUnitOptionsFacades[index];
		}
		return result;

	}

	@Override
	public int getPrintUnitOptionsCount() {
		int length = 0;
		// The null check yields 0 while the array does not exist yet.
		if (printUnitOptionsFacades != null) {
			length = printUnitOptionsFacades.length;
		}
		return length;
	}


}
