/*
 * Holds the Con600 units and their managers, passed in through setParameter, and forwards start
 * and shutdown to every manager in list order. Lookups go by list index or by CANopen address.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrcon;

import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600EKR;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600Repository;

import java.util.Collections;
import java.util.List;

class Con600RepositoryImpl implements Con600Repository {
    private List<Con600Manager> ekrManagerList;
    private List<Con600EKR> ekrList;

    /**
     * Must be called before any other method, since both lists start out null.
     */
    void setParameter(final List<Con600Manager> newEkrManagerList, final List<Con600EKR> newEkrList) {
        ekrManagerList = newEkrManagerList;
        ekrList = newEkrList;
    }

    void start() {
        for (final Con600Manager ekrManager : ekrManagerList) {
            ekrManager.start();
        }
    }

    @Override
    public List<Con600EKR> getEKRList() {
        // Callers get a read-only view backed by the stored list.
        return Collections.unmodifiableList(ekrList);
    }

    @Override
    public Con600EKR getEKR(final int index) {
        return ekrList.get(index);
    }

    void shutdown() {
        for (final Con600Manager ekrManager : ekrManagerList) {
            ekrManager.shutdown();
        }
    }

    @Override
    public Con600EKR getEKROverCANopenAddress(final int canOpenAddress) {
        // Returns the first unit whose address matches, or null when none does.
        Con600EKR ekr = null;
        for (final Con600EKR anEkr : ekrList) {
            if (anEkr.getCANopenAddress() == canOpenAddress) {
                ekr = anEkr;
                break;
            }
        }
        return ekr;
    }

    @Override
    public String toString() {
        return Con600RepositoryImpl.class.getSimpleName() + "[" + ekrList + "]";
    }
}
