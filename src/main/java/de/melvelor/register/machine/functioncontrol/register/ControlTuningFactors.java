/*
 * Holds a fixed, read-only set of tuning factors in percent from -100 to 100, with the step size
 * and default that go with it.
 */
package de.melvelor.register.machine.functioncontrol.register;

import java.util.Collections;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Contains defined control tuning factors.
 * 
 */
public final class ControlTuningFactors {

	private final static SortedSet<Integer> CONTROL_TUNING_FACTOR_SET;

	static {
		// Orders by numeric value, the same as Integer's natural order, so the set iterates -100,
		// -50, 0, 50, 100.
		final Comparator<Integer> factorComparator = new Comparator<Integer>() {
			public int compare(Integer one, Integer other) {
				int result = 0;
				if (one.equals(other)) {
					result = 0;
				} else if (one < other) {
					result = -1;
				} else {
					result = 1;
				}
				return result;
			}
		};
		final TreeSet<Integer> treeSet = new TreeSet<Integer>(factorComparator);
		treeSet.add(100);
		treeSet.add(50);
		treeSet.add(0);
		treeSet.add(-50);
		treeSet.add(-100);

		// Wrapped as unmodifiable so callers cannot change the shared static set; its mutators
		// throw UnsupportedOperationException.
		CONTROL_TUNING_FACTOR_SET = Collections.unmodifiableSortedSet(treeSet);
	}

	public static SortedSet<Integer> getControlTuningFactorsSet() {
		return CONTROL_TUNING_FACTOR_SET;
	}

	public static int getControlTuningFactorsStepSize() {
		// Matches the spacing between neighbouring members of the set.
		return 50;
	}

	public static int getDefaultControlTuningFactor() {
		return 0;
	}

}
