/*
 * Maps a controlled print unit to the first unit where its measuring sensor may be mounted.
 */
package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.register.business.IPrintUnitFacade;

interface FirstPossibleMountPointStrategy 
{
	IPrintUnitFacade getFirstPossibleMountPoint(IPrintUnitFacade controlledPrintUnitFacade);
}
