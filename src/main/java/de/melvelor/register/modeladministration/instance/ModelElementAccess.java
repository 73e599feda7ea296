package de.melvelor.register.modeladministration.instance;

/**
 * Read access to the instances of the registered model elements.
 */
public interface ModelElementAccess {

	/**
	 * The model element is named by its interface, e.g. <code>FormatSizeMetricUnits.class</code>.
	 * Gives null for a model element that was never defined.
	 */
	public <T> InstanceAccess<T> getInstanceAccessForModelElement(Class<T> modelElement);

}
