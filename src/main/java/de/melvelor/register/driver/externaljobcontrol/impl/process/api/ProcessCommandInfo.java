/*
 * Holder of two integer-keyed maps for angles and positions, constructible only within this
 * package; the getters return the very maps passed in, so later changes to them show through.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.api;

import java.util.Map;

public final class ProcessCommandInfo {

	private final Map<Integer, Long> angleMap;
	private final Map<Integer, Long> positionMap;

	ProcessCommandInfo(
			Map<Integer, Long> angleMap,
			Map<Integer, Long> positionMap) {
		super();
		this.angleMap = angleMap;
		this.positionMap = positionMap;
	}

	public Map<Integer, Long> getAngleList() {
		return angleMap;
	}

	public Map<Integer, Long> getPositionList() {
		return positionMap;
	}
}
