/*
 * Package-private contract for storing a reference mark and exposing it as a listenable value,
 * with an overload that also takes a partial mark field facade.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

interface ReferenceMark {

void setReferenceMark(IMark mark);


Listenable<IMark> getReferenceMarkListenable();


/**
 * Overload that also receives a partial mark field facade; how the facade is used is left to the
 * implementing class.
 */
Listenable<IMark> getReferenceMarkListenable(IPartialMarkFieldFacade markfieldFacade);
}
