/*
 * Passes a FixColourPosition only while its participation equals PARTICIPATES; a null
 * participation fails.
 */
package de.melvelor.register.modelimplementation.machine.fixcolourposition;

import de.melvelor.loosecoupling.collectionfilter.PredicateForPassing;
import de.melvelor.register.model.elements.machineunit.Participation;

class PassIfParticipatesPredicate implements PredicateForPassing<Participation> {

	@Override
	public boolean isPassingWithProperty(Participation participation) {
		return Participation.PARTICIPATES.equals(participation);
	}

}
