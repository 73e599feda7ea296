/*
 * Collects the measuring methods reported for a group of print units and decides whether they
 * resolve to one method. Duplicates are absorbed by a set, so only the distinct methods matter.
 * The content counts as unique when exactly one distinct method was added, or when the distinct
 * methods are exactly WEB_CYLINDER and WEB_WEB_1, which resolve to WEB_WEB_1.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.commons.collections.unique.UniqueContentCollection;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;

import java.util.HashSet;
import java.util.Set;

/**
 * Helper class for creating the iField parameterset.
 */
class MeasuringMethodCollection extends UniqueContentCollection<MeasuringMethod> {
   // =================================================================================================================
   // Stores that indicate which previously collected iField parameter values are ok

   private static final Set<MeasuringMethod> contentWebWeb1AndWebCylinder = new HashSet<MeasuringMethod>();
   static {
      // The only two-method combination that is still accepted as unique.
      contentWebWeb1AndWebCylinder.add(MeasuringMethod.WEB_CYLINDER);
      contentWebWeb1AndWebCylinder.add(MeasuringMethod.WEB_WEB_1);
   }

   // =================================================================================================================
   // Already collected values in this collection

   private final Set<MeasuringMethod> contentSet = new HashSet<MeasuringMethod>();

   @Override
   public boolean isContentUnique() {
      // An empty collection passes neither test, so it is not unique.
      return isContentSingleMeasuringMethod() || isContentWebWeb1AndWebCylinder();
   }

   @Override
   public MeasuringMethod getContentIfUnique() {
      // Example: adding WEB_WEB_1, WEB_CYLINDER and WEB_WEB_1 leaves two distinct entries equal to
      // the pair, so WEB_WEB_1 is returned.
      if (isContentSingleMeasuringMethod()) return contentSet.iterator().next();
      else if (isContentWebWeb1AndWebCylinder()) return MeasuringMethod.WEB_WEB_1;
      else {
         // Reached when the content is empty or holds any other mix of methods, so callers should
         // check isContentUnique first.
         throw new IllegalStateException();
      }
   }

   @Override
   public void addToContent(MeasuringMethod element) {
      // Adding an already present method changes nothing.
      contentSet.add(element);
   }

   // =================================================================================================================
   // Helper methods

   private boolean isContentWebWeb1AndWebCylinder() {
      boolean isContentWebWebAndWebCylinder = contentSet.equals(contentWebWeb1AndWebCylinder);
      return isContentWebWebAndWebCylinder;
   }

   private boolean isContentSingleMeasuringMethod() {
      return contentSet.size() == 1;
   }
}
