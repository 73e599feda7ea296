package de.melvelor.register.machine.component.motor;

import de.melvelor.register.machine.component.ekr.api.EKRProducts;

public class EKRDelegate {

	/**
	 * Null until setParameter is called. Any nonzero index before that throws a
	 * NullPointerException.
	 */
	private EKRProducts ekrProducts;

	/**
	 * For internal use by the {@link MotorPlugin} only.
	 */
	void setParameter(EKRProducts ekrProducts) {

		this.ekrProducts = ekrProducts;
	}

	/**
	 * Determines the CANopen address for a given EKR-index. Index 0 and unsupported products yield 0.
	 */
	public int determineEkrCanOpenPort(int ekrIndex) {

		int ekrCanOpenAddress;

		if(ekrIndex == 0) {
			ekrCanOpenAddress = 0;
		}
		else if(this.ekrProducts.getProCom().isSupported()) {
			// EKR indices are 1-based here, so index 1 reads repository entry 0. ProCom is checked
			// first and wins when both products are supported.
			ekrCanOpenAddress = this.ekrProducts.getProCom().getRepository().getEKR(ekrIndex - 1).getCANopenAddress();
		}
		else if(this.ekrProducts.getCon600().isSupported()) {
			ekrCanOpenAddress = this.ekrProducts.getCon600().getRepository().getEKR(ekrIndex - 1).getCANopenAddress();
		}
		else {
			ekrCanOpenAddress = 0;
		}
		return ekrCanOpenAddress;
	}

}
