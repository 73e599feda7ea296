/*
 * Chooses which shape facade currently represents a partial mark field's details, based on the
 * geometry code stored in the domain details. The choice is made once at construction and again
 * whenever setMarkDetailsGeometry writes a new code. When there are no domain details the field is
 * treated as a dot and its geometry is fixed. Each geometry change is announced through the
 * notification delegate, using the code of the previously selected facade as the old value.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetails;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsBlock;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleBlock;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleEdge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleWedge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsEdge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsWedge;
import de.melvelor.register.business.partialmarkfield.api.IMarkTypes;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.domain.partialmarkfields.api.markdetails.DomainPartialMarkfieldMarkDetails;

class MarkDetailsDelegate implements IBusinessFacadeProperyChangeListener
{
    private final INotificationDelegate notificationDelegate;
    private final DomainPartialMarkfieldMarkDetails markDetails;
    private final IMarkDetailsBlock markDetailsBlock;
    private final IMarkDetailsWedge markDetailsWedge;
    private final IMarkDetailsDoubleBlock markDetailsDoubleBlock;
    private final IMarkDetailsDoubleWedge markDetailsDoubleWedge;
    private final IMarkDetailsEdge markDetailsEdge;
    private final IMarkDetailsDoubleEdge markDetailsDoubleEdge;
    private final IMarkDetailsDot markDetailsDot;
    /**
     * This is the only mutable field. It always holds one of the seven injected facades, and it is
     * replaced only through setCurrentMarkDetails.
     */
    private IMarkDetails currentMarkDetails;

    MarkDetailsDelegate(INotificationDelegate notificationDelegate,
            DomainPartialMarkfieldMarkDetails markDetails, IMarkDetailsBlock markDetailsBlock,
            IMarkDetailsWedge markDetailsWedge, IMarkDetailsDoubleBlock markDetailsDoubleBlock,
            IMarkDetailsDoubleWedge markDetailsDoubleWedge, IMarkDetailsEdge markDetailsEdge,
            IMarkDetailsDoubleEdge markDetailsDoubleEdge, IMarkDetailsDot markDetailsDot)
    {
        this.notificationDelegate = notificationDelegate;
        this.markDetails = markDetails;
        this.markDetailsBlock = markDetailsBlock;
        this.markDetailsWedge = markDetailsWedge;
        this.markDetailsDoubleBlock = markDetailsDoubleBlock;
        this.markDetailsDoubleWedge = markDetailsDoubleWedge;
        this.markDetailsEdge = markDetailsEdge;
        this.markDetailsDoubleEdge = markDetailsDoubleEdge;
        this.markDetailsDot = markDetailsDot;
        // The facade is selected before registering as a listener, so an unknown stored geometry
        // makes the constructor throw before any registration happens.
        setCurrentMarkDetails();
        notificationDelegate.addListener(this);
    }

    @Override
    public void propertyChange(BusinessFacadePropertyChangedEvent event)
    {
    }

    IMarkDetails getMarkDetails()
    {
        return currentMarkDetails;
    }

    /**
     * The mapping is one branch per geometry code. When there are no domain details, the dot
     * facade is chosen without reading a geometry.
     */
    private void setCurrentMarkDetails()
    {
        if (markDetails == null) {
            currentMarkDetails = markDetailsDot;
        } else if (markDetails.getGeometry() == IMarkTypes.MARK_GEOMETRY_BLOCK) {
            currentMarkDetails = markDetailsBlock;
        } else if (markDetails.getGeometry() == IMarkTypes.MARK_GEOMETRY_WEDGE) {
            currentMarkDetails = markDetailsWedge;
        } else if (markDetails.getGeometry() == IMarkTypes.MARK_GEOMETRY_DOUBLE_BLOCK) {
            currentMarkDetails = markDetailsDoubleBlock;
        } else if (markDetails.getGeometry() == IMarkTypes.MARK_GEOMETRY_DOUBLE_WEDGE) {
            currentMarkDetails = markDetailsDoubleWedge;
        } else if (markDetails.getGeometry() == IMarkTypes.MARK_GEOMETRY_EDGE) {
            currentMarkDetails = markDetailsEdge;
        } else if (markDetails.getGeometry() == IMarkTypes.MARK_GEOMETRY_DOUBLE_EDGE) {
            currentMarkDetails = markDetailsDoubleEdge;
        } else {
            // Any code not matched above, including the dot code when domain details exist, ends
            // in this exception and leaves the previous selection in place.
            throw new IllegalArgumentException("MarkDetails " + markDetails.getGeometry()
                    + " unknown.");
        }
    }

    void setMarkDetailsGeometry(int geometry)
    {
        // A dot field has no domain details and keeps the dot geometry: setting that changes
        // nothing, and any other code is unknown to it.
        if (markDetails == null) {
            if (geometry != IMarkTypes.MARK_GEOMETRY_DOT) {
                throw new IllegalArgumentException("MarkDetails " + geometry + " unknown.");
            }
            return;
        }
        // The old code is derived from the facade's type rather than read from the domain. It uses
        // the same numbers the facades give their base class, for example 2 for double block and 9
        // for dot. The first interface that matches decides the code.
        int oldValue;
        if (currentMarkDetails instanceof IMarkDetailsBlock) {
            oldValue = 1;
        } else if (currentMarkDetails instanceof IMarkDetailsWedge) {
            oldValue = 0;
        } else if (currentMarkDetails instanceof IMarkDetailsDoubleBlock) {
            oldValue = 2;
        } else if (currentMarkDetails instanceof IMarkDetailsDoubleWedge) {
            oldValue = 3;
        } else if (currentMarkDetails instanceof IMarkDetailsEdge) {
            oldValue = 4;
        } else if (currentMarkDetails instanceof IMarkDetailsDoubleEdge) {
            oldValue = 5;
        } else if (currentMarkDetails instanceof IMarkDetailsDot) {
            oldValue = 9;
        } else {
            throw new IllegalArgumentException("MarkDetails "
                    + currentMarkDetails.getClass().getSimpleName() + " unknown.");
        }
        // The new code is stored first so that setCurrentMarkDetails reads it. If the code is
        // unknown, the reselection throws and no event is fired.
        markDetails.setGeometry(geometry);
        setCurrentMarkDetails();
        // The event pairs the derived old code with the requested one. Switching from double wedge
        // to edge fires 3 and then 4.
        notificationDelegate.firePropertyChanged(this, "partialmarkfield.mark-geometry", oldValue,
                geometry);
    }

}
