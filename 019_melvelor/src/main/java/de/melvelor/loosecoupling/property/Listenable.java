package de.melvelor.loosecoupling.property;

/**
 * Implemented by an element, which can inform others about a property value.
 * 
 * <p>By default each listener is invoked when it is added. This behavior is required to make a
 * isolated construction of a listener possible, without having to store the reference. If the
 * property should be read without registering a listener, 
 * {@link #readAdmitNullValue()} has to be called.
 * 
 * <p>
 * If {@link #addListener(Listener, boolean)} is called with the immediately flag set to false, the
 * listener is not invoked with the current property, only for upcoming changes.
 * 
 * <p>
 * If the property is in its initial state, only listeners implementing
 * {@link InitialStateInterestedListener} are informed about it.
 */
public interface Listenable<T> {
   /**
    * Contract to report a changed property to interested listeners.
    */
   public interface Listener<T> {
      /**
       * Method to be called, when the property changes.
       * @param newProperty the new property
       */
      void changed(T newProperty);
   }

   /**
    * Contract to report initial state to interested listeners.
    */
   public interface InitialStateInterestedListener<T> extends Listener<T>{
      /**
       * Method to be called, when the property is uninitialized.
       */
      void initialState();
   }
   
   /**
    * Binds the Listener to the Listenable object and gets the current property of the Listenable
    * object.
    * @param l the listener which should be bound
    * @param invokeImmediately if true, invoke with the current state of listenable
    */
   void addListener(Listener<T> l, boolean invokeImmediately);
   
   /**
    * Binds the Listener to the Listenable object and gets the current property of the Listenable
    * object.
    * @param l the listener which should be bound
    */
   void addListener(Listener<T> l);
   
   /**
    * Removes the Listener.
    * @param l the listener which should be removed
    */
   void removeListener(Listener<T> l);

   /**
    * Do not use this method, if possible. It is not guaranteed that there is a property!
    * 
    * @return The reference to the current property.
    */
   T readAdmitNullValue();
}
