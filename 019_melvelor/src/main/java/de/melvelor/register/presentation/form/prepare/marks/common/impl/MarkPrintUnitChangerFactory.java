/*
 * Creates MarkPrintUnitChanger objects for a mark, so callers never touch the package-private
 * MarkPrintUnitChangerImpl.
 */
package de.melvelor.register.presentation.form.prepare.marks.common.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.presentation.form.prepare.marks.common.MarkPrintUnitChanger;

/**
 * Diese Klasse ist eine Factory um MarkPrintUnitChanger Objekte zu erzeugen
 */
public class MarkPrintUnitChangerFactory {
    /**
     * Each call builds a new changer that reads the mark's current print unit from the container
     * when it is constructed.
     */
    public static MarkPrintUnitChanger createMarkPrintUnitChanger(IMark mark, IPrintUnitContainerFacade printUnitContainerFacade) {
        MarkPrintUnitChangerImpl markPrintUnitChangerImpl = new MarkPrintUnitChangerImpl(mark, printUnitContainerFacade);
        return markPrintUnitChangerImpl;
    }
}
