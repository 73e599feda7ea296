/*
 * Lets a caller recolour a dot mark without access to the mark itself.
 */
package de.melvelor.register.presentation.bean.dotmarkfield;

import java.awt.Color;

public interface RenderingDotMarkColorChanger {

    void changeColor(Color color);

}
