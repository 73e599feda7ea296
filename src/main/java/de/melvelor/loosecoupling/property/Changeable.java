package de.melvelor.loosecoupling.property;

/**
 * Implemented by an element, which can change a property.
 * 
 * For changing the property, the property itself can be set. Alternatively, an operation is
 * encapsuated.
 * 
 * The caller must decide, if he want to block execution, till all listeners are invoked.
 * 
 * A sample using the <code>Changeable</code> methods correctly can be seen in the following
 * example.
 * 
 * <pre>
 * public class DoorImplementation {
 *    private DefaultPropertyManager&lt;DoorState&gt; defaultDoorState =
 *       new DefaultPropertyManager&lt;DoorState&gt;(true);
 *       
 *    public DoorImplementation() {
 *       // After creating the door implementation the state is undetermined.
 *       defaultDoorState.getChangeable().initialize();
 *    }
 *    
 *    public void closeDoor() {
 *       defaultDoorState.getChangeable().change(DoorState.CLOSED);
 *    }
 * }
 * </pre>
 * 
 * The following example violates the requirements, to use the <code>Changeable</code> methods
 * correctly.
 * 
 * <pre>
 * public class DoorImplementation {
 *    private DefaultPropertyManager&lt;DoorState&gt; defaultDoorState =
 *       new DefaultPropertyManager&lt;DoorState&gt;(true);
 *       
 *    public DoorImplementation() {
 *       List&lt;DoorState&gt; values = EnumUtil.getValues(DoorState.class);
 *       DoorState doorState = values.get((int) (values.size() * Math.random()));
 *       defaultDoorState.getChangeable().change(doorState);
 *    }
 *    
 *    public void closeDoor() {
 *       defaultDoorState.getChangeable().change(DoorState.CLOSED);
 *    }
 * }
 * </pre>
 * 
 * In the first code example, the first state change is initializing the property. The change is
 * known by the managing element itself. Many elements using the components are listening, these
 * listeners are not interested in the initial state. So they do not have to implement a
 * <code>InitialStateInterestedListener</code>. Furthermore, a component using this
 * <code>DoorImplementation</code> can be sure, that the door is never opened, when listeners got
 * changed to <code>DoorState.CLOSED</code>. See {@link Listenable.InitialStateInterestedListener}
 * for more details.
 * 
 * In the second code example, there is a that starting point of the Door is undetermined. If the
 * constructor is invoked, the property is changed everytime, regardless if it might be
 * <code>DoorState.CLOSED</code>. In this case, the listeners can not be sure, if they are actually
 * are interested in the change (if their state already is the new state, they may not want to be
 * announced). Therefor if some normal listeners would be interested in the door state
 * <code>DoorState.CLOSED</code>, erroneously maybe even opening the real door!
 * 
 * Also implementing {@link Listenable.InitialStateInterestedListener} is not a good solution. In
 * this case one listener might be interested in the initial state, the other one not.
 */
public interface Changeable<T> {
   /**
    * Change a property.
    * If objects implementing {@link #equals(Object)} are passed, and the new property is equal to
    * the last property, the listeners may not be invoked again.
    * 
    * The method blocks, till all listeners are invoked.
    * 
    * @param newProperty the new property
    */
   void change(T newProperty);
   
   /**
    * Change a property.
    * If objects implementing {@link #equals(Object)} are passed, and the new property is equal to
    * the last property, the listeners may not be invoked again.
    * 
    * If no wait is set, the method will return immediately, after requesting the change.
    * 
    * @param newProperty the new property
    * @param wait if true, the method blocks, till the listeners are invoked
    */
   void change(T newProperty, boolean wait);
   
   /**
    * Sets the property to an unspecified state. In this state, the property reader can assume for
    * every property, that the property is not changing back any more.
    * 
    * The method blocks, till all listeners are invoked.
    */
   void initialize();
   
   /**
    * Sets the property to an unspecified state. In this state, the property reader can assume for
    * every property, that the property is not changing back any more.
    * 
    * If no wait is set, the method will return immediately, after requesting the change.
    *
    * @param wait if true, the method blocks, till the listeners are invoked
    */
   void initialize(boolean wait);
}
