/*
 * Contract for a root object that can be stored or cancelled, publishing its last action.
 */
package de.melvelor.register.business.common.entity.api;

import de.melvelor.loosecoupling.property.Listenable;

public interface TopLevel {

    enum LastAction {
        INITIALIZED, STORED, CANCELLED
    }

    void store();

    void cancel();

    Listenable<LastAction> getLastActionListenable();
}
