package de.melvelor.register.machine.api.units;

/**
 * Filter for narrowing a machine unit selection. Accept true means, the filter
 * would like to see that machine unit in the selection. By combining two filter
 * it is possible to do a "and" and "or" combination of filters.
 * Example "Installed && isPrinter"
 */
public interface MachineUnitFilter {
    /**
     * True keeps the unit. The interface has a single abstract method, so it can be written as a
     * lambda.
     */
    boolean accepts(MachineUnit machineUnit);
}
