package de.melvelor.register.machine.component.ekr.api.common;

import java.util.List;

/**
 * Repository aller EKR-Klassen.
 *
 */
public interface CommonRepository<T extends Number> {

    /**
     * Liefert die Liste der EKRs.
     *
     * @return Liste der EKRs.
     */
    List<? extends CommonEKR<T>> getEKRList();

    /**
     * Liefert EKR für einen Index.
     *
     * @param index 0 - ...
     * @return EKR für diesen Index oder null, wenn es nicht existiert.
     */
    CommonEKR<T> getEKR(int index);

    /**
     * Liefert EKR für eine CANopen-Id.
     *
     * @param CANopenAddress CANopen-Id.
     * @return EKR für diese Id oder null, wenn es nicht existiert.
     */
    CommonEKR<T> getEKROverCANopenAddress(int CANopenAddress);
}
