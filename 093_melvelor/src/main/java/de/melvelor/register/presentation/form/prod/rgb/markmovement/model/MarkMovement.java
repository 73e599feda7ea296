package de.melvelor.register.presentation.form.prod.rgb.markmovement.model;

import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.states.Editable;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.states.Inactive;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.states.Progress;

/**
 * MarkMovement-Observer abstraction.
 */
public interface MarkMovement {

    /**
     * OnInactiveStart.
     *
     * @param inactive the new state object.
     */
    void onInactiveStart(Inactive inactive);

    /**
     * OnInactiveEnd.
     *
     * @param inactive the old state object.
     */
    void onInactiveEnd(Inactive inactive);

    /**
     * OnEditableStart.
     *
     * @param editable the new state object.
     */
    void onEditableStart(Editable editable);

    /**
     * OnEditableEnd.
     *
     * @param editable the old state object.
     */
    void onEditableEnd(Editable editable);

    /**
     * OnPositioningStart.
     *
     * @param progress the new state object.
     */
    void onPositioningStart(Progress progress);

    /**
     * OnPositioningEnd.
     *
     * @param progress the old state object.
     */
    void onPositioningEnd(Progress progress);

}
