package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.commons.collections.unique.UniqueContentCollection;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.AutomaticGateTracking;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Container for print unit specific values.
 */
class PrintUnitSpecificParameterCollections {
   /**
    * Marks are ordered by mark field id, then by mark id. The TreeSet also uses this for equality,
    * so two marks with the same ids become one entry.
    */
   private final Comparator<IMark> printedMarksComparator = new Comparator<IMark>() {
      @Override
      public int compare(IMark markOne, IMark markTwo) {
         if (markOne.getMarkFieldId() < markTwo.getMarkFieldId()) return -1;
         if (markOne.getMarkFieldId() > markTwo.getMarkFieldId()) return 1;
         if (markOne.getMarkId() < markTwo.getMarkId()) return -1;
         if (markOne.getMarkId() > markTwo.getMarkId()) return 1;
         return 0;
      }
   };
   private final UniqueContentCollection<MeasuringMethod> measuringMethods = new MeasuringMethodCollection();
   /**
    * Each call adds the whole ordered collection as one element, not its single marks.
    */
   private final UniqueContentCollection<Collection<IMark>> measuredMarksInExpectedOrders =
         new UniqueContentCollection<Collection<IMark>>();
   /**
    * This is the union of required marks over all calls, without order.
    */
   private final Set<IMark> measuredMarks = new HashSet<IMark>();
   /**
    * This holds the printed marks of all calls, measured or not, in comparator order.
    */
   private final SortedSet<IMark> printedMarks = new TreeSet<IMark>(printedMarksComparator);
   private final UniqueContentCollection<IPartialMarkFieldFacade> partialMarkFields =
         new UniqueContentCollection<IPartialMarkFieldFacade>();
   private final UniqueContentCollection<AutomaticGateTracking> automaticGateTrackings =
         new UniqueContentCollection<AutomaticGateTracking>();
   private final UniqueContentCollection<Integer> mountedRotations =
         new UniqueContentCollection<Integer>();
   /**
    * These defaults apply only until the first addPrintUnitSpecificParameter call.
    */
   private InitialParameters initialParameters = new InitialParameters(0.0, 0.0, 20.0, 1, 50, 50, false);

   /**
    * Add a set of print unit specific elements.
    *
    * @param measuringMethod                measuringMethod
    * @param mountedRotation                mountedRotation
    * @param requiredMarksInExpectedOrder   required marks in expected order, which are in iField
    * @param printUnitPrintedMarks          marks printed by the print unit (measured or unmeasured)
    * @param automaticGateTracking          automaticGateTracking
    * @param initialDistanceZeroPositionToFirstMarkMm
    *                                       initial distance zero position to first mark in mm
    * @param distanceZeroPositionToFirstMarkOffsetMm
    *                                       distance zero position to first mark offset in mm
    * @param initialGateSizeYMm             initial gate size y in mm
    * @param initialFlash                   initial flash
    * @param initialBrightnessFashOne       initial brightness flash one
    * @param initialBrightnessFashTwo       initial brightness flash two
    * @param initialBrightnessAutomatic     initial brightness automatic
    */
   void addPrintUnitSpecificParameter(MeasuringMethod measuringMethod,
                                      Integer mountedRotation,
                                      Collection<IMark> requiredMarksInExpectedOrder,
                                      Collection<IMark> printUnitPrintedMarks,
                                      AutomaticGateTracking automaticGateTracking,
                                      double initialDistanceZeroPositionToFirstMarkMm,
                                      double distanceZeroPositionToFirstMarkOffsetMm,
                                      double initialGateSizeYMm,
                                      int initialFlash,
                                      int initialBrightnessFashOne,
                                      int initialBrightnessFashTwo,
                                      boolean initialBrightnessAutomatic) {
      measuringMethods.addToContent(measuringMethod);
      measuredMarksInExpectedOrders.addToContent(requiredMarksInExpectedOrder);
      for (IMark requiredMark : requiredMarksInExpectedOrder) {
         measuredMarks.add(requiredMark);
         // A mark field is added once per required mark, so a field with several marks is added
         // several times.
         partialMarkFields.addToContent(requiredMark.getMarkFieldFacade());
      }
      // addAll drops any mark whose field id and mark id equal those of a mark already present.
      printedMarks.addAll(printUnitPrintedMarks);
      automaticGateTrackings.addToContent(automaticGateTracking);
      mountedRotations.addToContent(mountedRotation);
      // The initial parameters are replaced rather than collected, so with several print units the
      // values of the last call apply.
      initialParameters = new InitialParameters(
            initialDistanceZeroPositionToFirstMarkMm,
            distanceZeroPositionToFirstMarkOffsetMm,
            initialGateSizeYMm,
            initialFlash,
            initialBrightnessFashOne,
            initialBrightnessFashTwo,
            initialBrightnessAutomatic);
   }

   /**
    * Get all measuring methods
    *
    * @return all measuring methods
    */
   UniqueContentCollection<MeasuringMethod> getMeasuringMethods() {
      // The getters return the live collections, so changes by callers alter this container.
      return measuringMethods;
   }

   /**
    * Get all measured marks
    *
    * @return all measured marks
    */
   Collection<IMark> getMeasuredMarks() {
      return measuredMarks;
   }

   /**
    * Get all printed marks in sorted order
    *
    * @return all printed marks in sorted order
    */
   SortedSet<IMark> getPrintedMarks() {
      return printedMarks;
   }

   /**
    * Get all partial markfields in a unique content collection.
    *
    * @return all partial markfields
    */
   UniqueContentCollection<IPartialMarkFieldFacade> getPartialMarkFields() {
      return partialMarkFields;
   }

   UniqueContentCollection<Collection<IMark>> getMeasuredMarksInExpectedOrders() {
      return measuredMarksInExpectedOrders;
   }

   /**
    * Get all the automatic gate tracking values.
    *
    * @return automatic gate tracking values
    */
   UniqueContentCollection<AutomaticGateTracking> getAutomaticGateTrackings() {
      return automaticGateTrackings;
   }

   /**
    * Get all mounted rotations or an empty collection if none.
    *
    * @return all mounted rotations or an empty collection if none
    */
   UniqueContentCollection<Integer> getMountedRotations() {
      return mountedRotations;
   }

   /*
    * Returns the initialParameters.
    */
   InitialParameters getInitialParameters() {
      return initialParameters;
   }
}
