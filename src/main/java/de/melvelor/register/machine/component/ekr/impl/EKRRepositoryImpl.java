/*
 * Holds the lists the plugin builds and serves lookups over them, while start and shutdown forward
 * to every unit's manager.
 */
package de.melvelor.register.machine.component.ekr.impl;

import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.register.machine.component.ekr.api.EKRRepository;

import java.util.Collections;
import java.util.List;

class EKRRepositoryImpl implements EKRRepository {

	private List<EKRManager> ekrManagerList;
	private List<EKR> ekrList;

	/**
	 * Must run before start, shutdown or any lookup; until then both lists are null.
	 */
	void setParameter(final List<EKRManager> ekrManagerList, final List<EKR> ekrList) {
		this.ekrManagerList = ekrManagerList;
		this.ekrList = ekrList;
	}

	void start() {
		for (EKRManager ekrManager : ekrManagerList) {
			ekrManager.start();
		}
	}

	@Override
	public List<EKR> getEKRList() {
		// Returns a read-only view, so later changes to the backing list show through.
		return Collections.unmodifiableList(ekrList);
	}

	@Override
	public EKR getEKR(final int index) {
		return ekrList.get(index);
	}

	void shutdown() {
		for (EKRManager ekrManager : ekrManagerList) {
			ekrManager.shutdown();
		}
	}

	@Override
	public EKR getEKROverCANopenAddress(final int canOpenAddress) {
		// Returns the first unit with that address, or null if none matches; if several units
		// share an address, the earliest one is returned.
		EKR ekr = null;
		for (EKR anEkr : ekrList) {
			if (anEkr.getCANopenAddress() == canOpenAddress) {
				ekr = anEkr;
				break;
			}
		}
		return ekr;
	}

	@Override
	public String toString() {
		return EKRRepositoryImpl.class.getSimpleName() + "[" + ekrList + "]";
	}
}
