/*
 * Contract for registering and unregistering print units whose sensors should feed the live image.
 */
package de.melvelor.register.presentation.bean.liveimage;

import de.melvelor.register.business.IPrintUnitFacade;

public interface LiveImageLoop
{
	void addPrintUnit(IPrintUnitFacade printUnitFacade);
	void removePrintUnit(IPrintUnitFacade printUnitFacade);
}
