/*
 * Exposes a parsed layout entry: its JGoodies cell constraints and form layout, the raw column and
 * row specs, and integer readings of those specs and of the constraint position.
 */
package de.melvelor.framework.layout;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

public interface ILayout {

    public abstract CellConstraints getCellConstraints();

    public abstract FormLayout getFormLayout();

    public abstract String getLayoutX();

    public abstract String getLayoutY();

    public abstract int getLayoutXAsInt();

    public abstract int getLayoutYAsInt();

    public abstract int getConstraintsLocationXAsInt();

    public abstract int getConstraintsLocationYAsInt();
}
