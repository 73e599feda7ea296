package de.melvelor.register.machine.component.ekr.api;

import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600Product;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComProduct;

/**
 * Konfiguriert die Produktauswahl für die EKR.
 *
 */
public interface EKRProducts {

    /**
     * @return Produkt ProCom
     */
    ProComProduct getProCom();

    /**
     * @return Produkt CON600.
     */
    Con600Product getCon600();
}
