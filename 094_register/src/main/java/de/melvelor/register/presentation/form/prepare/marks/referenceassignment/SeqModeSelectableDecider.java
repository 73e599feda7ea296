/*
 * Makes a rendered dot mark selectable when its mark is among the given sequential marks.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderingDotMark;

import java.util.Collection;

/**
 * This class makes the DotMarks available for sequential mode selection.
 */

public class SeqModeSelectableDecider {

    private final RenderingDotMark renderingDotMark;
    private final IMark dotMark;
    private final Collection<IMark> seqMarks;
    
    public SeqModeSelectableDecider(RenderingDotMark renderingDotMark, Collection<IMark> seqMarks, IMark dotMark) {
        this.renderingDotMark = renderingDotMark;
        this.seqMarks = seqMarks;
        this.dotMark = dotMark;
    }

    /**
     * This only ever switches selectable on, so an absent mark leaves any earlier state unchanged.
     * The check depends on IMark equality, and the collection is held as passed in, so its later
     * changes affect the next call.
     */
    void updateSelectable() {
        if (seqMarks.contains(dotMark)) {
            renderingDotMark.getRenderingDotMarkSelectableChanger().changeSelectable(true);
        }
    }
}
