package de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Interface for webbreak signal wrapper.
 */
public interface WebBreakStatus {

	/**
	 * Get a listenable for the webbreak detected value.
	 * @return listenable of the webbreak detected value
	 */
	public Listenable<Integer> getWebBreakDetectedListenable();

	/**
	 * Get the webbreak status for a given print unit.
	 * @return listenable for a given webbreak unit status
	 */
	public Listenable<WebBreakUnitStatus> getWebBreakUnitStatusListenable(int printUnit);

}
