/*
 * Holds a fixed, read-only sorted set of the control tuning factors -100, -50, 0, 50 and 100,
 * together with their step size of 50 and a default of 0.
 */
package de.melvelor.register.machinestate.functioncontrol.register;

import java.util.Collections;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

public final class ControlTuningFactors {
    
    private static final SortedSet<Integer> controlTuningFactorSet;
    
    
    static {
	// Orders by int value and returns 0 only for equal values, so the TreeSet keeps the factors
	// ascending and drops duplicates.
	final Comparator<Integer> factorComparator = new Comparator<Integer>() {
	    @Override
	    public int compare(Integer one, Integer other) {
		if (one.equals(other)) {
		    return 0;
		} else if (one.intValue() < other.intValue()) {
		    return -1;
		} else {
		    return 1;
		}
	    }
	};
	
	final SortedSet<Integer> workingSet = new TreeSet<Integer>(factorComparator);
	workingSet.add(  100);
	workingSet.add(   50);
	workingSet.add(    0);
	workingSet.add(  -50);
	workingSet.add( -100);
	
	// Callers get an unmodifiable view, so any add or remove on the shared set throws
	// UnsupportedOperationException instead of changing it.
	controlTuningFactorSet = Collections.unmodifiableSortedSet(workingSet);
    }
    
    
    public static SortedSet<Integer> getControlTuningFactorsSet() {
	return controlTuningFactorSet;
    }
    
    
    /**
     * Matches the spacing between neighbouring entries of the set, for example from -50 to 0.
     */
    public static int getControlTuningFactorsStepSize() {
	return 50;
    }
    
    
    public static int getDefaultControlTuningFactor() {
	return 0;
    }
}
