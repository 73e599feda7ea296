/*
 * Mutable min and max pair; the setters don't compare, so callers must keep min at or below max
 * while widening the range.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

/**
 * The smallest and largest y pixel of a graph at one x pixel. Both start at the first y seen.
 */
class GraphYMinMax {
	private int min;
	private int max;

	GraphYMinMax(int y) {
		this.min = y;
		this.max = y;
	}

	int getMin() {
		return min;
	}

	void setMin(int min) {
		this.min = min;
	}

	int getMax() {
		return max;
	}

	void setMax(int max) {
		this.max = max;
	}
}
