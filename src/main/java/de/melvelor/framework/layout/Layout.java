/*
 * Turns one Container from the layout file into JGoodies objects. Its constraints string becomes a
 * CellConstraints, and its layout's X and Y specs become a FormLayout. Any piece that is null or
 * empty leaves the matching field null, so callers must expect null from the getters. The AsInt
 * methods read plain numbers back out of the same strings through getInt and return 0 when a
 * string is missing.
 */
package de.melvelor.framework.layout;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.generated.Container;

import org.apache.log4j.Logger;

public class Layout implements ILayout {

    private static final Logger log = Logger.getLogger(Layout.class);

    private CellConstraints cellConstraints = null;
    private String constraints = null;
    private String layoutX = null;
    private String layoutY = null;
    private FormLayout formLayout = null;

    public Layout(Container layoutContainer) {
        init(layoutContainer);
    }

    /**
     * A null container leaves every field null.
     */
    public void init(Container layoutContainer) {
        if (layoutContainer != null) {
            constraints = layoutContainer.getConstraints();
            if (constraints != null && constraints.length() > 0) {
                cellConstraints = new CellConstraints(constraints);
            }

            de.melvelor.framework.generated.Layout persistentLayout = layoutContainer.getLayout();
            if (persistentLayout != null) {
                layoutX = persistentLayout.getLayoutX();
                layoutY = persistentLayout.getLayoutY();
                // A FormLayout needs both a column spec and a row spec, so it is built only when
                // both are non-empty.
                if (layoutX != null && layoutX.length() > 0 && layoutY != null && layoutY.length() > 0) {
                    formLayout = new FormLayout(layoutX, layoutY);
                }
            }
        }
    }

    @Override
    public CellConstraints getCellConstraints() {
        return cellConstraints;
    }

    @Override
    public FormLayout getFormLayout() {
        return formLayout;
    }

    @Override
    public String getLayoutX() {
        return layoutX;
    }

    @Override
    public String getLayoutY() {
        return layoutY;
    }

    @Override
    public int getLayoutXAsInt() {
        int xDirection = 0;
        if (layoutX != null && layoutX.length() > 0) {
            xDirection = getInt(layoutX);
        }
        return xDirection;
    }

    @Override
    public int getLayoutYAsInt() {
        int yDirection = 0;
        if (layoutY != null && layoutY.length() > 0) {
            yDirection = getInt(layoutY);
        }
        return yDirection;
    }

    /**
     * Trims the text, then cuts it at the first "px" if one is present: " 30px " gives 30 and "12"
     * gives 12. Any other non-numeric text makes Integer.parseInt throw NumberFormatException, and
     * getLayoutXAsInt and getLayoutYAsInt do not catch it.
     */
    private int getInt(String str) {
        String trimmedStr = str.trim();
        int endIndex = trimmedStr.indexOf("px");
        if (endIndex != -1) {
            return Integer.parseInt(trimmedStr.substring(0, endIndex));
        } else {
            return Integer.parseInt(trimmedStr);
        }
    }

    @Override
    public int getConstraintsLocationXAsInt() {
        int xDirection = 0;
        if (constraints != null && constraints.length() > 0) {
            // The X part is the text before the first comma. For "2, 3" the index is 1, so "2"
            // gives 2. Without a comma the index is -1, substring throws, the warning is logged
            // and 0 is returned.
            int endIndex = constraints.indexOf(",");
            try {
                xDirection = getInt(constraints.substring(0, endIndex));
            } catch (Throwable t) {
                log.warn("Invalid layout parameter: ", t);
            }
        }
        return xDirection;
    }

    @Override
    public int getConstraintsLocationYAsInt() {
        int yDirection = 0;
        if (constraints != null && constraints.length() > 0) {
            // The Y part is everything after the first comma. For "2, 3" that is " 3", which trims
            // to 3. With no comma the start index is 0, so the whole string is parsed.
            int startIndex = constraints.indexOf(",") + 1;
            try {
                yDirection = getInt(constraints.substring(startIndex, constraints.length()));
            } catch (Throwable t) {
                log.warn("Invalid layout parameter: ", t);
            }
        }
        return yDirection;
    }

}
