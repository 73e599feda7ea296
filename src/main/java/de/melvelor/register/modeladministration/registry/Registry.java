package de.melvelor.register.modeladministration.registry;

/**
 * Hands out the {@link ModelElementDefinition} of a model element, so that the model
 * implementation can register the element's instances, converters and dependencies there.
 */
public interface Registry {

	/**
	 * The model element is named by its interface, e.g. <code>FixColourPosition.class</code>.
	 * Asking twice for the same element gives the same definition.
	 */
	public <T> ModelElementDefinition<T> getModelElementDefinition(Class<T> modelElement);

}
