/*
 * Supplies the fixed control tuning factors in percent as a read-only sorted set of -100, -50, 0,
 * 50 and 100, together with their step size of 50 and a default of 0.
 */
package de.melvelor.register.machine.processor.api.register;

import java.util.Collections;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

public final class ControlTuningFactors {
	
	private final static SortedSet<Integer> controlTuningFactorSet;
	
	static {
		// Orders by int value, so the set iterates from -100 up to 100, and first() and last()
		// give the range bounds.
		final Comparator<Integer> factorComparator = new Comparator<Integer>() {
			@Override
			public int compare(Integer one, Integer other) {
				int result;
				if (one.equals(other)) {
					result = 0;
				} else if (one.intValue() < other.intValue()) {
					result = -1;
				} else {
					result = 1;
				}
				return result;
			}
		};
		final TreeSet<Integer> treeSet = new TreeSet<>(factorComparator);
		treeSet.add(100);
		treeSet.add(50);
		treeSet.add(0);
		treeSet.add( -50);
		treeSet.add( -100);
		controlTuningFactorSet = Collections.unmodifiableSortedSet(treeSet);
	}

	public static SortedSet<Integer> getControlTuningFactorsSet() {
		return controlTuningFactorSet;
	}

	public static int getControlTuningFactorsStepSize() {
		return 50;
	}
	
	public static int getDefaultControlTuningFactor() {
		return 0;
	}

}
