/*
 * Pairs a slave's EtherCAT status with its link status in one value with final fields. The ADS
 * interface builds it from the two status bytes read per slave, and toString prints both parts.
 */
package de.melvelor.connectivity.twincat.ethercat;

import de.melvelor.connectivity.api.ethercat.BoxStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.LinkStatus;

public class BoxStatusImpl implements BoxStatus {
	private final EtherCATStatus etherCatStatus;
	private final LinkStatus linkStatus;

	public BoxStatusImpl(EtherCATStatus etherCatStatus, LinkStatus linkStatus) {
		this.etherCatStatus = etherCatStatus;
		this.linkStatus = linkStatus;
	}

	public EtherCATStatus getEtherCatStatus() {
		return etherCatStatus;
	}

	public LinkStatus getLinkStatus() {
		return linkStatus;
	}

	@Override
	public String toString() {
		return "{ etherCatStatus=" + etherCatStatus + " linkStatus=" + linkStatus + "}";
	}
}
