/*
 * Job context used while a job is prepared for editing.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Context-Implementierung für die Auftragsvorbereitung.
 */
class PreparationJobContextImpl extends JobContext implements IEditJobContext{

    /**
     * Delegates unchanged to the inherited listenable.
     */
    @Override
    public Listenable<Boolean> getContextEnabledListenable() {
        return super.getContextEnabledListenable();
    }

}
