/*
 * Bundles a sensor's mark set positions: three sync positions held separately, a collection of
 * further positions and three mark select ints. Everything is set once in the constructor. The
 * collection is stored by reference, and its getter wraps it in an unmodifiable view, so callers
 * cannot change it through that view, while changes made by whoever passed it in still show.
 */
package de.melvelor.register.machine.component.sensor.api;

import java.util.Collection;
import java.util.Collections;

public class MarkSetPositions {
	private final MarkSetPosition syncMarkSetPosition1;
	private final MarkSetPosition syncMarkSetPosition2;
	private final MarkSetPosition syncMarkSetPosition3;
	private final Collection<MarkSetPosition> markSetPositions;
	private final int markSelect1;
	private final int markSelect2;
	private final int markSelect3;

	public MarkSetPositions(MarkSetPosition syncMarkSetPosition1,
			MarkSetPosition syncMarkSetPosition2,
			MarkSetPosition syncMarkSetPosition3,
			Collection<MarkSetPosition> markSetPositions, int markSelect1,
			int markSelect2, int markSelect3) {
		this.syncMarkSetPosition1 = syncMarkSetPosition1;
		this.syncMarkSetPosition2 = syncMarkSetPosition2;
		this.syncMarkSetPosition3 = syncMarkSetPosition3;
		this.markSetPositions = markSetPositions;
		this.markSelect1 = markSelect1;
		this.markSelect2 = markSelect2;
		this.markSelect3 = markSelect3;
	}

	public MarkSetPosition getSyncMarkSetPosition1() {
		return syncMarkSetPosition1;
	}

	public MarkSetPosition getSyncMarkSetPosition2() {
		return syncMarkSetPosition2;
	}

	public MarkSetPosition getSyncMarkSetPosition3() {
		return syncMarkSetPosition3;
	}

	public Collection<MarkSetPosition> getMarkSetPositions() {
		// A new view is made on each call; if null was passed to the constructor, the
		// NullPointerException comes here, not at construction.
		return Collections.unmodifiableCollection(markSetPositions);
	}

	public int getMarkSelect1() {
		return markSelect1;
	}

	public int getMarkSelect2() {
		return markSelect2;
	}

	public int getMarkSelect3() {
		return markSelect3;
	}
}
