package de.melvelor.register.machine.impl.units.algorithm;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * Support flags for the algorithm specific offset parameters.
 *
 */
class CommonSpecificOffset {

	/**
	 * Whether the web length offset parameter is supported.
	 */
	private DefaultPropertyManager<Boolean> webLen = new DefaultPropertyManager<Boolean>(CommonSpecificOffset.class.getSimpleName() + "-webLen");

	/**
	 * Whether the dubCycl offset parameter is supported.
	 */
	private DefaultPropertyManager<Boolean> dubCycl = new DefaultPropertyManager<Boolean>(CommonSpecificOffset.class.getSimpleName() + "-dubCycl");

	/**
	 * Whether the measCycl offset parameter is supported.
	 */
	private DefaultPropertyManager<Boolean> measCycl = new DefaultPropertyManager<Boolean>(CommonSpecificOffset.class.getSimpleName() + "-measCycl");

	/**
	 * @param webLen Whether the web length offset parameter is supported.
	 * @param dubCycl Whether the dubCycl offset parameter is supported.
	 * @param measCycl Whether the measCycl offset parameter is supported.
	 */
	protected CommonSpecificOffset(boolean webLen, boolean dubCycl, boolean measCycl) {
		// Arguments are positional booleans in the order webLen, dubCycl, measCycl. Swapping two
		// still compiles but sets the wrong flag, so callers must keep to this order. No method of
		// this class changes a flag after construction. Manager names come from the class name
		// only, so every instance gets the same three names.
		this.webLen.getChangeable().change(webLen);
		this.dubCycl.getChangeable().change(dubCycl);
		this.measCycl.getChangeable().change(measCycl);
	}

	/**
	 * @return Whether the web length offset parameter is supported.
	 */
	protected Listenable<Boolean> getWebLenSupportedListenable() {
		return webLen.getListenable();
	}

	/**
	 * @return Whether the dubCycl offset parameter is supported.
	 */
	protected Listenable<Boolean> getDubCyclSupportedListenable() {
		return dubCycl.getListenable();
	}

	/**
	 * @return Whether the measCycl offset parameter is supported.
	 */
	protected Listenable<Boolean> getMeasCyclSupportedListenable() {
		return measCycl.getListenable();
	}
}
