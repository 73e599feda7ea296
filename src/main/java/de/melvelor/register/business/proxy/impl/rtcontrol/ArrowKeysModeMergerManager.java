/*
 * Keeps one ArrowKeysModeMerger per control unit index and connects or disconnects all of them
 * together. Adding a merger under an index that is already present replaces the earlier one, which
 * parametrize and unparametrize then no longer reach.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import java.util.HashMap;
import java.util.Map;

class ArrowKeysModeMergerManager
{
	private final Map<Integer, ArrowKeysModeMerger> arrowKeysModeMergerMap = new HashMap<Integer, ArrowKeysModeMerger>();
	
	void addArrowKeysModeMerger(ArrowKeysModeMerger arrowKeysModeMerger)
	{
		arrowKeysModeMergerMap.put(arrowKeysModeMerger.getControlUnitIndex(), arrowKeysModeMerger);
	}
	
	/**
	 * Returns null for an index that was never added.
	 */
	ArrowKeysModeMerger getArrowKeysModeMerger(int controlUnitIndex)
	{
		return arrowKeysModeMergerMap.get(controlUnitIndex);
	}

	void parametrize()
	{
		for(ArrowKeysModeMerger arrowKeysModeMerger : arrowKeysModeMergerMap.values())
		{
			arrowKeysModeMerger.connect();
		}
	}

	void unparametrize()
	{
		for(ArrowKeysModeMerger arrowKeysModeMerger : arrowKeysModeMergerMap.values())
		{
			arrowKeysModeMerger.disconnect();
		}		
	}
}
