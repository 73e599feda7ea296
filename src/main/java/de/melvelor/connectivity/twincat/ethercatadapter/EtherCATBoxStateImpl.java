/*
 * Immutable holder of one box's three states; none is checked for null. toString prints them in
 * the order status, link, working counter.
 */
package de.melvelor.connectivity.twincat.ethercatadapter;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATWorkingCounterState;
import de.melvelor.connectivity.api.ethercat.LinkStatus;

class EtherCATBoxStateImpl implements EtherCATBoxState {

	private final EtherCATStatus etherCATStatus;
	private final LinkStatus linkStatus;
	private final EtherCATWorkingCounterState workingCounterState;

	EtherCATBoxStateImpl(EtherCATStatus etherCATStatus, LinkStatus linkStatus, EtherCATWorkingCounterState workingCounterState) {
		this.etherCATStatus = etherCATStatus;
		this.linkStatus = linkStatus;
		this.workingCounterState = workingCounterState;
	}

	@Override
	public EtherCATStatus getEtherCATStatus() {
		return etherCATStatus;
	}

	@Override
	public LinkStatus getLinkStatus() {
		return linkStatus;
	}

	@Override
	public EtherCATWorkingCounterState getWorkingCounterState() {
		return workingCounterState;
	}

	@Override
	public String toString() {
		return "[EtherCATBoxState(" + etherCATStatus + ", " + linkStatus + ", " + workingCounterState + ")]";
	}
}
