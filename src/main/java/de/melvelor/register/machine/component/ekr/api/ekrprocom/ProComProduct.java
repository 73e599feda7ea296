package de.melvelor.register.machine.component.ekr.api.ekrprocom;

import de.melvelor.register.machine.component.ekr.api.common.CommonProduct;

/**
 * Beschreibung für das Produkt PROCOM.
 *
 */
public interface ProComProduct extends CommonProduct<Integer> {

    /**
     * @return Namenpräfix der Box für EKR PROCOM.
     */
    public String getBoxEKRProComPrefix();

    /**
     * @return Namensuffix der Box für EKR PROCOM.
     */
    public String getBoxEKRProComSuffix();

    /**
     * Narrowed so the repository yields ProComEKR entries without casting.
     */
    @Override
    ProComRepository getRepository();
}
