/*
 * Job context used during preparation, exposing the inherited enabled-state listenable publicly
 * through IEditJobContext.
 */
package de.melvelor.register.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;

class PreparationJobContextImpl extends JobContext implements IEditJobContext {

	@Override
	public Listenable<Boolean> getContextEnabledListenable() {
		return super.getContextEnabledListenable();
	}

}
