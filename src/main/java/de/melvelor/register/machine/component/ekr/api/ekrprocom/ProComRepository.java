/*
 * Narrows the common repository to PROCOM units: the list, index lookup and CANopen-address lookup
 * all return ProComEKR, so callers need no casts.
 */
package de.melvelor.register.machine.component.ekr.api.ekrprocom;

import de.melvelor.register.machine.component.ekr.api.common.CommonRepository;

import java.util.List;

/**
 * Repository aller EKR-Klassen konzentriert auf PROCOM.
 *
 */
public interface ProComRepository extends CommonRepository<Integer> {

    @Override
    List<ProComEKR> getEKRList();

    @Override
    ProComEKR getEKR(int index);

    @Override
    ProComEKR getEKROverCANopenAddress(int CANopenAddress);
}
