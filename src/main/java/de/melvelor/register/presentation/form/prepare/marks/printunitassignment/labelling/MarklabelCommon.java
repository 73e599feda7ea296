package de.melvelor.register.presentation.form.prepare.marks.printunitassignment.labelling;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.presentation.form.prepare.marks.printunitassignment.MarklabelAttributes;

import java.util.Map;

/**
 * Facilitates the implementation of the components responsible
 * for labelling depending on {@link MarklabelType}.
 */
abstract class MarklabelCommon {

    /**
     * Shared with the caller and never copied, so marks added or removed there are seen by
     * connect, disconnect and markChanged.
     */
    private final Map<IMark, MarklabelAttributes> marklabelAttributesMap;
    /**
     * Subclasses must set this in their constructor; every public method here calls it without a
     * null check.
     */
    private MarklabelAction marklabelAction;


    /**
     * Instantiates {@link MarklabelCommon}.
     *
     * @param marklabelAttributesMap map containing mark mapped by useful information
     */
    MarklabelCommon(Map<IMark, MarklabelAttributes> marklabelAttributesMap) {
        this.marklabelAttributesMap = marklabelAttributesMap;
    }

    protected void setMarklabelAction(MarklabelAction marklabelAction) {
        this.marklabelAction = marklabelAction;
    }

    /**
     * Invokes the {@link #marklabelAction} for each mark and corresponding attributes
     * within {@link #marklabelAttributesMap}.
     */
    public void connect(){
        // Every mark in the map is relabelled; an empty map does nothing.
        for(Map.Entry<IMark, MarklabelAttributes> entry: marklabelAttributesMap.entrySet()) {
            marklabelAction.onMarkChanged(entry.getKey(), entry.getValue().getRenderingDotMark(), entry.getValue().getPrintUnit());
        }
    }

    /**
     * Invokes the {@link #marklabelAction} for each mark and corresponding attributes
     * within {@link #marklabelAttributesMap} to remove the marks.
     */
    public void disconnect(){
        // Only the visual representation is passed, since removal needs neither the mark nor its
        // print unit.
        for(Map.Entry<IMark, MarklabelAttributes> entry: marklabelAttributesMap.entrySet()) {
            marklabelAction.onMarkRemoved(entry.getValue().getRenderingDotMark());
        }
    }

    /**
     * @see {@link Marklabel#markChanged(IMark)}
     */
    public void markChanged(IMark mark) {
        // The mark must be a key of the map; for any other mark the lookup gives null and the next
        // line throws NullPointerException.
        MarklabelAttributes marklabelAttributes = marklabelAttributesMap.get(mark);
        marklabelAction.onMarkChanged(mark, marklabelAttributes.getRenderingDotMark(), marklabelAttributes.getPrintUnit());
    }

}
