/*
 * Static factory that hands out the package-private MarkPrintUnitChangerImpl behind the
 * MarkPrintUnitChanger interface; each call builds a new changer bound to one mark and one
 * print-unit container.
 */
package de.melvelor.register.presentation.form.prepare.marks.common.impl;

import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.presentation.form.prepare.marks.common.MarkPrintUnitChanger;

public class MarkPrintUnitChangerFactory {

	/**
	 * Assigne das in der GUI gezeichnete Druckwerk an die Marke
	 */
	public static MarkPrintUnitChanger createMarkPrintUnitChanger(IMark mark,
			IPrintUnitContainerFacade printUnitContainerFacade) {
		MarkPrintUnitChangerImpl markPrintUnitChangerImpl = new MarkPrintUnitChangerImpl(mark, printUnitContainerFacade);
		return markPrintUnitChangerImpl;
	}

}
