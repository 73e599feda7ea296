/*
 * Single-method callback that moves a mark onto another print unit.
 */
package de.melvelor.register.presentation.form.prepare.marks.common;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

public interface MarkPrintUnitChanger {

	void changePrintUnit(IPrintUnitFacade pritnUnitFacade);

}
