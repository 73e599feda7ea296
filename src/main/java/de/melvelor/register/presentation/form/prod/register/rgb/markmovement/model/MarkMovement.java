/*
 * Observer callbacks paired as start and end for each of the three states, inactive, editable and
 * positioning, each receiving the state object being entered or left.
 */
package de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model;

import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.states.Editable;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.states.Inactive;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.states.Progress;

public interface MarkMovement {

    void onInactiveStart(Inactive inactive);

    void onInactiveEnd(Inactive inactive);

    void onEditableStart(Editable editable);

    void onEditableEnd(Editable editable);

    void onPositioningStart(Progress progress);

    void onPositioningEnd(Progress progress);

}
