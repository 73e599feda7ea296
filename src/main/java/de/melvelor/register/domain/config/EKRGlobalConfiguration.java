/*
 * Holds a fixed EKR product and CANopen adapter address, normalised at construction so that an
 * unsupported pair is stored as UNKNOWN with address 0.
 */
package de.melvelor.register.domain.config;

public class EKRGlobalConfiguration {

	public enum EkrProduct {
		UNKNOWN, EKR_PRO_COM_60, EKR_CON_600
	}

	private final EkrProduct ekrProduct;
	private final int canOpenAdapterAddress;
	private final boolean supported;

	public EKRGlobalConfiguration(EkrProduct ekrProduct, int canOpenAdapterAddress) {
		// A pair is supported only with a known product and a positive address, so (EKR_CON_600,
		// 0) is stored as (UNKNOWN, 0).
		this.supported = !ekrProduct.equals(EkrProduct.UNKNOWN) && canOpenAdapterAddress > 0;
		if (supported) {
			this.ekrProduct = ekrProduct;
			this.canOpenAdapterAddress = canOpenAdapterAddress;
		} else {
			this.ekrProduct = EkrProduct.UNKNOWN;
			this.canOpenAdapterAddress = 0;
		}
	}

	/**
	 * Maps codes 0, 1 and 2 in enum order; any other code throws IllegalArgumentException.
	 */
	static EkrProduct convert(int value) {
		EkrProduct localEkrProduct;
		switch (value) {
		case 0:
			localEkrProduct = EkrProduct.UNKNOWN;
			break;
		case 1:
			localEkrProduct = EkrProduct.EKR_PRO_COM_60;
			break;
		case 2:
			localEkrProduct = EkrProduct.EKR_CON_600;
			break;
		default:
			throw new IllegalArgumentException(value + " for ekr product unknown.");
		}
		return localEkrProduct;
	}

	public boolean isSupported() {
		return supported;
	}

	public EkrProduct getEkrProduct() {
		return ekrProduct;
	}

	public int getCanOpenAdapterAddress() {
		return canOpenAdapterAddress;
	}

}
