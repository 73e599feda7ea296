/*
 * Finds the next job id by probing the id map it was given; configure must be called before
 * getNextId.
 */
package de.melvelor.register.persistence.job;

import java.util.Map;

/**
 * Hands out the id for a new job of one job store: the lowest free id from 1 upward, so gaps are
 * reused. Ids 1, 2, 4 give 3, and an empty store gives 1. The id is not reserved until the job is
 * put in the id map.
 */
public class NextJobIdDeterminer {

	private Map<Integer, PlainJob> idMap;

	/**
	 * @param newIdMap the live id map of the store's plain jobs
	 */
	void configure(final Map<Integer, PlainJob> newIdMap) {
		this.idMap = newIdMap;
	}

	int getNextId() {
		int nextId = 1;
		// Linear probe: with ids 1 to n all taken it checks n + 1 keys.
		while (idMap.containsKey(Integer.valueOf(nextId))) {
			nextId++;
		}
		return nextId;
	}
}
