/*
 * Indexes MeasurandMergers by control unit and connects or disconnects all of them at once; if an
 * index is added twice, only the later merger is kept. Through each merger's disconnect,
 * unparametrize also resets every merged measurand.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import java.util.HashMap;
import java.util.Map;

class MeasurandMergerManager
{
	private final Map<Integer, MeasurandMerger> measurandMergerMap = new HashMap<Integer, MeasurandMerger>();
	
	void addMeasurandMerger(MeasurandMerger measurandMerger)
	{
		measurandMergerMap.put(measurandMerger.getControlUnitIndex(), measurandMerger);
	}
	
	/**
	 * Returns null when no merger was added for that index.
	 */
	MeasurandMerger getMeasurandMerger(int controlUnitIndex)
	{
		return measurandMergerMap.get(controlUnitIndex);
	}

	void parametrize()
	{
		for(MeasurandMerger measurandMerger : measurandMergerMap.values())
		{
			measurandMerger.connect();
		}
	}

	void unparametrize()
	{
		for(MeasurandMerger measurandMerger : measurandMergerMap.values())
		{
			measurandMerger.disconnect();
		}	
	}
}
