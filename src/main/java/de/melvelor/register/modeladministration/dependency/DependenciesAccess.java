/*
 * Lets a caller fetch, by the class of a model element, the object through which that element's
 * dependencies are fed; the caller chooses the result type.
 */
package de.melvelor.register.modeladministration.dependency;

import de.melvelor.loosecoupling.selectable.Dependencies;

/**
 * Gives the object through which the dependencies of a model element are fed, e.g. the
 * FixColourPositionDependencies for <code>FixColourPosition.class</code>.
 */
public interface DependenciesAccess {

	public <D extends Dependencies<?>> D getDependenciesForModelElement(Class<?> modelElement);

}
