/*
 * Receives a controller's display result: undefined, ambiguous, or value.
 */
package de.melvelor.uibuilder.uibuild.controller;

public interface OutputHandler<T> {

	void outputUndefinedValue();

	void outputAmbiguousValue();

	void outputValue(T value);

}
