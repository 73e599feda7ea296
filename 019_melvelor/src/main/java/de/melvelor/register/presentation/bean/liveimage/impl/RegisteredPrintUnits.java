/*
 * Holds the distinct print units that use one sensor; the size serves as that sensor's reference
 * count.
 */
package de.melvelor.register.presentation.bean.liveimage.impl;

import de.melvelor.register.business.IPrintUnitFacade;

import java.util.ArrayList;
import java.util.List;

class RegisteredPrintUnits
{
	private final List<IPrintUnitFacade> registeredPrintUnits;

	RegisteredPrintUnits()
	{
		registeredPrintUnits = new ArrayList<>();
	}

	void addPrintUnitFacade(IPrintUnitFacade printUnitFacade)
	{
		// Duplicates are skipped so that a repeated add cannot inflate the count and keep a sensor
		// alive after one removal.
		if (!registeredPrintUnits.contains(printUnitFacade))
		{
			registeredPrintUnits.add(printUnitFacade);
		}
	}

	void removePrintUnitFacade(IPrintUnitFacade printUnitFacade)
	{
		if (registeredPrintUnits.contains(printUnitFacade))
		{
			registeredPrintUnits.remove(printUnitFacade);
		}
	}

	int registeredPrintUnitSize()
	{
		return registeredPrintUnits.size();
	}
}
