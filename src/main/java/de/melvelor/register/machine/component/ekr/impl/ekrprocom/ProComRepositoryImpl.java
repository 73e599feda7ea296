/*
 * Holds the ekr list together with their managers, answers lookups by list position or by CANopen
 * address, and starts and stops every manager in list order. setParameter must run before start,
 * shutdown or any lookup.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom;

import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComEKR;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComRepository;

import java.util.Collections;
import java.util.List;

/**
 * See {@link ProComRepository}.
 */
class ProComRepositoryImpl implements ProComRepository {
  private List<ProComManager> ekrManagerList;
  private List<ProComEKR> ekrList;

  void setParameter(final List<ProComManager> newEkrManagerList, final List<ProComEKR> newEkrList) {
    ekrManagerList = newEkrManagerList;
    ekrList = newEkrList;
  }

  void start() {
    for (ProComManager ekrManager : ekrManagerList) {
      ekrManager.start();
    }
  }

  @Override
  public List<ProComEKR> getEKRList() {
    // Returns a read-only view over the stored list, not a copy.
    return Collections.unmodifiableList(ekrList);
  }

  @Override
  public ProComEKR getEKR(int index) {
    return ekrList.get(index);
  }

  void shutdown() {
    for (ProComManager ekrManager : ekrManagerList) {
      ekrManager.shutdown();
    }
  }

  @Override
  public ProComEKR getEKROverCANopenAddress(final int canOpenAddress) {
    ProComEKR ekr = null;
    // A linear search that returns the first ekr with the given address, or null when none
    // matches.
    for (ProComEKR anEkr : ekrList) {
      if (anEkr.getCANopenAddress() == canOpenAddress) {
        ekr = anEkr;
        break;
      }
    }
    return ekr;
  }

  @Override
  public String toString() {
    return ProComRepositoryImpl.class.getSimpleName() + '[' + ekrList + ']';
  }
}
