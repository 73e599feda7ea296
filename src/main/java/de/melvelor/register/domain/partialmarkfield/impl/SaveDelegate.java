/*
 * A single save action whose failure may surface as any checked exception.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

public interface SaveDelegate {

	public void save() throws Exception;

}
