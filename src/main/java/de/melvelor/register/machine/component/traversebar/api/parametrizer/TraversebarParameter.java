package de.melvelor.register.machine.component.traversebar.api.parametrizer;

/**
 * Parent interface of all traversebar parameters.
 */
public interface TraversebarParameter {
}
