/*
 * Edge mark details with geometry code 4 and orientations 4, 5 and 6 allowed; everything else,
 * orientation and distances included, comes unchanged from MarkDetailsCommon.
 */
package de.melvelor.register.business.partialmarkfield;

import java.util.ArrayList;
import java.util.Collection;

class MarkDetailsEdgeFacade extends MarkDetailsCommon implements IMarkDetailsEdge {

   private static final Collection<Integer> orientations = new ArrayList<>();

   static {
      orientations.add(Integer.valueOf(4));
      orientations.add(Integer.valueOf(5));
      orientations.add(Integer.valueOf(6));
   }


   MarkDetailsEdgeFacade(MarkDetailsFacadeDelegate markDetailsFacadeDelegate) {
      super(markDetailsFacadeDelegate, 4, orientations);
   }
}
