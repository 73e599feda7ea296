package de.melvelor.register.machine.component.ekr.api.ekrcon;

import de.melvelor.register.machine.component.ekr.api.common.CommonProduct;

import java.util.Set;

/**
 * Beschreibung für das Produkt CON600.
 *
 */
public interface Con600Product extends CommonProduct<Double> {

    /**
     * @return Namenpräfix der Box für EKR CON600 unter Win7 64 bit.
     */
    public String getBoxEKRCon600Prefix();

    /**
     * @return Namenpräfix der Box für EKR Commander unter Win7 64 bit.
     */
    public String getBoxEKRCommanderPrefix();

    /**
     * @return Namenpräfix der Netwerkadapter für EKR CON600 unter Win7.
     */
    public Set<String> getVLinkEKRCon600Prefix();

    /**
     * @return Namenpräfix der Netwerkadapter für EKR Commander unter Win7.
     */
    public Set<String> getVLinkEKRCommanderPrefix();

    /**
     * Narrows the repository to Con600Repository, so getEKRList yields Con600EKR entries directly.
     * EKRProductsImpl depends on this when it walks the list to attach its error listeners.
     */
    @Override
    Con600Repository getRepository();

    /**
     * Liefert CANopen-Adresse einer CON600 für den Commander innerhalb der Maschine.
     *
     * @param index Index für Array CON600 im Commander.
     * @return CANopen-Adresse.
     */
    public int getEKRProductCANOpenIDFromCommander(int index);

    /**
     * Liegt die CANopen-Id im Bereich für den EKR Controller.
     *
     * @param index CANopen-Id.
     * @return Liegt die CANopen-Id bereich für den EKR Controller.
     */
    boolean isInControllerRange(int index);

    /**
     * Liegt die CANopen-Id im Bereich für den EKR Commander?
     *
     * @param index CANopen-Id.
     * @return Liegt die CANopen-Id bereich für den EKR Commander.
     */
    public boolean isInCommanderRange(int index);
}
