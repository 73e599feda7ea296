/*
 * Lets components announce that user data changed and lets others subscribe to that event.
 */
package de.melvelor.register.persistence;

import de.melvelor.loosecoupling.property.Listenable;

public interface PersistenceObservable {

    void userDataChanged ();
    Listenable<Void> getUserDataRestoredListenable ();
}
