/*
 * Presents edge mark details with geometry code 5's single counterpart, code 4, orientations 4, 5
 * and 6, and alignment enabled. It adds no members, so every orientation and distance call goes
 * through the common base to the facade delegate.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsEdge;

import java.util.ArrayList;
import java.util.Collection;

class MarkDetailsEdgeFacade extends MarkDetailsCommon implements IMarkDetailsEdge
{

    private static final Collection<Integer> orientations;
    static {
        orientations = new ArrayList<Integer>();
        orientations.add(4);
        orientations.add(5);
        orientations.add(6);
    }

    MarkDetailsEdgeFacade(MarkDetailsFacadeDelegate markDetailsFacadeDelegate)
    {
        super(markDetailsFacadeDelegate, 4, orientations, true);
    }
}
