/*
 * Pairs a material denotation shown in the parameterset combo boxes with the integer key stored in
 * the multi-selection facade; toString supplies the displayed text.
 */
package de.melvelor.register.presentation.form.prepare.controller;

/**
 * internal class used by ControlParametersetPanel
 */
class ControlParametersetBoxItem {

	private final int persistenceKey;
	
	private final String value;
	
	ControlParametersetBoxItem(int persistenceKey, String value)
	{
		this.persistenceKey = persistenceKey;
		this.value = value;
	}
	
	/**
	 * @return the persistenceKey
	 */
	int getPersistenceKey() {
		return persistenceKey;
	}
	
	public String toString() {
		return value;
	}

}
