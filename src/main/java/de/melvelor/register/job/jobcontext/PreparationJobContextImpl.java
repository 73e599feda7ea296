/*
 * Editing job context that adds a Boolean context-changed property. setContextChanged publishes
 * the flag through a property manager, and listeners subscribe through
 * getContextChangedListenable.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * @see {@link ProductionJobContextImpl}
 * 
 */
class PreparationJobContextImpl extends JobContext implements IEditJobContext {
   /**
    * Named after the class plus a suffix; both true and false are passed to change.
    */
   private final DefaultPropertyManager<Boolean> contextChangedProperty =
         new DefaultPropertyManager<Boolean>(PreparationJobContextImpl.class.getSimpleName() + "-propertyChanged");

   @Override
   public void setContextChanged(boolean changed) {
      contextChangedProperty.getChangeable().change(changed);
   }

   @Override
   public Listenable<Boolean> getContextChangedListenable() {
      return contextChangedProperty.getListenable();
   }
}
