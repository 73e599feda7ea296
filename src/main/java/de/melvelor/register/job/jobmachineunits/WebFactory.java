/*
 * Builds a Web whose distances are the given values times 1000, so a splice of 3 gives 3000.
 */
package de.melvelor.register.job.jobmachineunits;

class WebFactory {

	public static Web newWeb(final int manualWaste, final int splice) {
		return new Web() {

			@Override
			public int getSpliceToFirstPrintUnitMm() {
				return splice * 1000;
			}

			@Override
			public int getViewpointToWasteMarkingMm() {
				return manualWaste * 1000;
			}
		};
	}
}
