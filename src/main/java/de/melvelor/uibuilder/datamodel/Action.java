package de.melvelor.uibuilder.datamodel;

/**
 * An action to perform. Contains a trigger that causes the method 
 * {@link Action#performAction()} to run.
 *
 */
public interface Action extends Model, EventConsumer<Void> {

  /**
   * This method will be invoked by an attached {@link Trigger} when an 
   * occurrence of the condition that causes the action to happen is met.
   */
  void performAction();
  
}
