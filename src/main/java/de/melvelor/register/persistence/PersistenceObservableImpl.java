/*
 * Implements the user-data event with one property manager: userDataChanged pushes a change
 * through it, and listeners are obtained from its listenable.
 */
package de.melvelor.register.persistence;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class PersistenceObservableImpl implements PersistenceObservable {

    private final DefaultPropertyManager<Void> userDataRestoredManager;

    public PersistenceObservableImpl (){
            
        userDataRestoredManager =
            new DefaultPropertyManager<>(
                "userDataRestoredManager");
    }
    
    @Override
    public void userDataChanged () {
        // Void has no instances, so null is the only value that can be passed with the change.
        userDataRestoredManager.getChangeable().change(null);
    }
    @Override
    public Listenable<Void> getUserDataRestoredListenable() {

        return userDataRestoredManager.getListenable();

    }
}
