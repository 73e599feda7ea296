package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import de.melvelor.register.driver.externaljobcontrol.api.ProcessInfos;

import java.util.Collections;
import java.util.Map;

/**
 * Implementation of {@link ProcessInfos} interface.
 *
 */
final class ProcessInfosImpl implements ProcessInfos{
  /** Map containing preset angel information. */
	private final Map<Integer, Long> cylinderPresetAngels;
	
	 /** Map containing preset position information. */
	private final Map<Integer, Long> traversbarPresetPositions;
	
	/**
	 * Constructor.
	 * @param cylinderPresetAngels map containing preset angel information.
	 * @param traversbarPresetPositions map containing preset position information.
	 * @see #getCylinderPresetAngels()
	 * @see #getTraversbarPresetPositions()
	 */
	ProcessInfosImpl(Map<Integer, Long> cylinderPresetAngels, Map<Integer, Long> traversbarPresetPositions) {
		// The maps are stored without copying, so later changes by the caller show through the
		// getters.
		this.cylinderPresetAngels = cylinderPresetAngels;
		this.traversbarPresetPositions = traversbarPresetPositions;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Map<Integer, Long> getCylinderPresetAngels() {
		// Callers cannot modify the map through this view, but the view still follows the
		// underlying map.
		return Collections.unmodifiableMap(cylinderPresetAngels);
	}

	/**
	 * {@inheritDoc}
	 */
	public Map<Integer, Long> getTraversbarPresetPositions() {
		return Collections.unmodifiableMap(traversbarPresetPositions);
	}

}
