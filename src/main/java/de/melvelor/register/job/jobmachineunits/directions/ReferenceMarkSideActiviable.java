/*
 * Per-print-unit check of whether the unit's reference marks permit side control; the side
 * activation rule consults it.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

public interface ReferenceMarkSideActiviable {
	boolean isReferenceMarkSideActiviable(final IPrintUnitFacade iPrintingGrouphFacade);
}
