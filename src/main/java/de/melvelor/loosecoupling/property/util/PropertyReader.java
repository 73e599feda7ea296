package de.melvelor.loosecoupling.property.util;

import de.melvelor.loosecoupling.property.Listenable;

import org.apache.log4j.Logger;

/**
 * This is an help-class to synchronously read a property of a Listenable.
 * In cases, you don't want to use it, because the property is simple read and there is no need of
 * a correct synchronous handling of change property, you should really use addListener and
 * removeListener manually to get the values you need.
 * BE AWARE OF USING THIS, IF YOU COULD BECOME BLOCK YOURSELF!
 * Do not use this to get a deadlock!
 * 
 * Here is an example, how to use it: 
 * <code>
private void assertActive() {
   TrafficlightState state = new PropertyReader<TrafficlightState>().read(this.stateListenerPoint);
   if (state == TrafficlightState.NotInitialized) {
      throw new RuntimeException("This " + this.getIDString()
                                 + " is not initialized.");
   }
}
 * </code>
 * Remember:
 * Before someone does something 'intelligent' on the basis of the result of this stateChecker:
 * Note that the state of the object could have changed in the meantime because this assert
 * is now finished. It should be clear that to avoid multithreading problems all clients
 * requesting object methods should handle any eventual exceptions as the object used is not
 * guaranteed to be locked for their usage!
 * 
 */
public class PropertyReader<T> {
   private static final Logger log = Logger.getLogger(PropertyReader.class);
   private T property = null;
   
   /**
    * Perform a synchronously reading of the property of the listenable.
    * This means, the call will be blocked, till the value is returned!
    * This means, it could block the rest of the program!
    * @param listenable the class you want to synchronously read the property.
    * @return the property of the listenable
    */
   public synchronized T read(Listenable<T> listenable) {
      // Reset so that a value from an earlier read is not returned.
      property = null;
      
      Listenable.Listener<T> listener = new Listenable.Listener<T>() {

         @Override
         public synchronized void changed(T newProperty) {
            property = newProperty;
            // Runs while holding the listener's monitor, which pairs with the wait on the listener
            // below.
            notifyAll();
         }
      };
      
      // If the property is set, the listener is called right here in this thread, before any wait.
      // The loop tests the field first, so that call is not missed.
      listenable.addListener(listener);
      
      synchronized (listener) {
         // Only a non-null value ends the wait. With a null or initial property this blocks until
         // a later non-null change. An interrupt is logged and the wait goes on.
         while (property == null) {
            try {
               listener.wait();
            } catch (InterruptedException e) {
               log.error("Caught exception", e);
            }
         }
      }
      
      listenable.removeListener(listener);
      
      return property;
   }
   
   public synchronized T readAdmitNullValue(Listenable<T> listenable) {
      property = null;
      
      Listenable.Listener<T> listener = new Listenable.Listener<T>() {

         @Override
         public synchronized void changed(T newProperty) {
            property = newProperty;
            notifyAll();
         }
         
      };
      
      // Depends on addListener calling the listener at once in this thread. The result is null
      // when the property is unset, initial or null.
      listenable.addListener(listener);
      listenable.removeListener(listener);
      return property;
   }

}
