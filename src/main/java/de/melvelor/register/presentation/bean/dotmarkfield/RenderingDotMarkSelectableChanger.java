/*
 * Lets a caller switch whether a dot mark is selectable without access to the mark.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

public interface RenderingDotMarkSelectableChanger {

    void changeSelectable(boolean selectable);

}
