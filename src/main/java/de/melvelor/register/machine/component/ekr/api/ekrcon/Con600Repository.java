/*
 * Narrows the common repository to CON600 units: the list, index lookup and CANopen-address lookup
 * all return Con600EKR, so callers need no casts.
 */
package de.melvelor.register.machine.component.ekr.api.ekrcon;

import de.melvelor.register.machine.component.ekr.api.common.CommonRepository;

import java.util.List;

/**
 * Repository aller EKR-Klassen konzentriert auf CON600.
 *
 */
public interface Con600Repository extends CommonRepository<Double> {

    @Override
    List<Con600EKR> getEKRList();

    @Override
    Con600EKR getEKR(int index);

    @Override
    Con600EKR getEKROverCANopenAddress(int CANopenAddress);
}
