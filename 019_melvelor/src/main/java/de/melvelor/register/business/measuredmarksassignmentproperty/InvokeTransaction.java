/*
 * Collects the mark assignment changes for one print unit and publishes them to the listeners of a
 * change manager. Callers create a transaction, call add for each change, then call
 * invokeListeners once. After that, any add or second invoke throws IllegalStateException. Each
 * instance takes a sequence number from a shared atomic counter, which only appears in debug logs.
 */
package de.melvelor.register.business.measuredmarksassignmentproperty;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuredmarksassignmentproperty.MeasuredMarksAssignmentPropertyManager.MeasuredMarkType;
import de.melvelor.register.business.partialmarkfield.IMark;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicLong;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

class InvokeTransaction {

   private static final Logger logger = Logger.getLogger(InvokeTransaction.class);

   /**
    * Shared by all instances; addAndGet makes the first transaction number 1 and keeps the numbers
    * unique across threads.
    */
   private static AtomicLong counter = new AtomicLong(0L);
   private final long transaction;
   /**
    * Set once listeners have run; every later add or invoke checks it.
    */
   private boolean invoked;

   private final DefaultPropertyManager<IMeasuredMarksAssignmentChanged> measuredMarksAssignmentChangedManager;
   private final MeasuredMarksAssignmentChanged measuredMarksAssignmentChanged;

   InvokeTransaction(IPrintUnitFacade printUnit, IPrintUnitFacade oldAssignedPrintUnit, DefaultPropertyManager<IMeasuredMarksAssignmentChanged> measuredMarksAssignmentChangedManager){
      this.measuredMarksAssignmentChangedManager = measuredMarksAssignmentChangedManager;
      this.measuredMarksAssignmentChanged = new MeasuredMarksAssignmentChanged(printUnit, oldAssignedPrintUnit);
      this.transaction = counter.addAndGet(1L);
      this.invoked = false;
      logger.debug("new transaction "+this.transaction+" created for print unit index "+printUnit);
   }

   /**
    * Called first in add and invokeListeners, so nothing can be recorded or published after
    * publication.
    */
   private void checkInvoked()throws IllegalStateException{
      if(invoked)throw new IllegalStateException("InvokeTransaction "+this.transaction+": invokeListeners() was called before.");
   }

   void add(MeasuredMarkType measuredMarkType, IMark mark){
      checkInvoked();
      logger.debug("adding type "+measuredMarkType+" and mark "+mark+" for transaction "+this.transaction);
      this.measuredMarksAssignmentChanged.addMeasuredMarkAndType(measuredMarkType, mark);
   }

   /**
    * With no entries nothing is published, yet the transaction still counts as invoked, so an
    * empty transaction cannot be reused either.
    */
   void invokeListeners(){
      checkInvoked();
      logger.debug("invoke listeners for transaction "+this.transaction);
      if(!this.measuredMarksAssignmentChanged.getMeasuredEntries().isEmpty()){
         this.measuredMarksAssignmentChangedManager.getChangeable().change(this.measuredMarksAssignmentChanged);
      }
      this.invoked = true;
   }

   /**
    * Mutable change object; listeners receive this same instance, and getMeasuredEntries returns
    * the live list rather than a copy, in the order add was called.
    */
   class MeasuredMarksAssignmentChanged implements IMeasuredMarksAssignmentChanged {

      private final IPrintUnitFacade printUnitChanged;
      private final IPrintUnitFacade oldPrintUnitAssignment;
      private final Collection<MeasuredMarkEntry> measuredMarkEntries;

      /**
       * oldPrintUnitAssignment may be null; both callers in AssignableMarkAssignmentProperty pass
       * null.
       */
      MeasuredMarksAssignmentChanged(IPrintUnitFacade printUnit, IPrintUnitFacade oldPrintUnitAssignment){
         this.printUnitChanged = printUnit;
         this.oldPrintUnitAssignment = oldPrintUnitAssignment;
         this.measuredMarkEntries = new ArrayList<MeasuredMarkEntry>();
      }

      void addMeasuredMarkAndType(MeasuredMarkType measuredMarkType, IMark mark){
         MeasuredMarkEntry measuredMarksEntry = new MeasuredMarksEntryImpl(measuredMarkType, mark);
         this.measuredMarkEntries.add(measuredMarksEntry);
      }

      @Override
      public Collection<MeasuredMarkEntry> getMeasuredEntries() {
         return this.measuredMarkEntries;
      }

      @Override
      public IPrintUnitFacade getPrintUnit() {
         return this.printUnitChanged;
      }

      @Override
      public IPrintUnitFacade getOldPrintUnitAssignment() {
         return this.oldPrintUnitAssignment;
      }
   }

   /**
    * Holds one mark type and one mark, neither of which can change. The private constructor limits
    * creation to the enclosing transaction code. Adding the same pair twice gives two separate
    * entries.
    */
   class MeasuredMarksEntryImpl implements IMeasuredMarksAssignmentChanged.MeasuredMarkEntry{

      private final MeasuredMarkType measuredMarkType;
      private final IMark mark;
      private MeasuredMarksEntryImpl(MeasuredMarkType measuredMarkType, IMark mark){
         this.measuredMarkType = measuredMarkType;
         this.mark = mark;
      }

      @Override
      public IMark getMark() {
         return this.mark;
      }

      @Override
      public MeasuredMarkType getMeasuredMarkType() {
         return this.measuredMarkType;
      }
   }

}
