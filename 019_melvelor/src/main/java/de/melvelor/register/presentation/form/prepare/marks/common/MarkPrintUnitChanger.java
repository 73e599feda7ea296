package de.melvelor.register.presentation.form.prepare.marks.common;

import de.melvelor.register.business.IPrintUnitFacade;

/**
 * Interface für Änderungen der Zuweisung von Marken zu Druckwerken.
 */
public interface MarkPrintUnitChanger {
    /**
     * Diese Methode ändert die Zuweisung einer Marke zu einem anderen Druckwerk.
     *
     * @param printUnitFacade das neue Druckwerk
     */
    void changePrintUnit(IPrintUnitFacade printUnitFacade);
}
