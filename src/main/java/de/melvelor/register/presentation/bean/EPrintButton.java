package de.melvelor.register.presentation.bean;

import de.melvelor.register.presentation.util.PUViewModel;

import java.awt.Color;

/**
 * A specialised {@link EIconButton} for displaying PrintUnits.
 * 
 * 
 */
public class EPrintButton extends EIconButton {

    private static final long serialVersionUID = 1L;

    private static final String uiClassID = "EPrintButtonUI";

    /**
     * right printColor of printunit button
     */
    protected Color printColor;

    public boolean isBackward;

    /**
     * Starts as PRINTUNIT, which matches the foreground icon given to the superclass, so a later
     * setType(PRINTUNIT) can skip the icon update.
     */
    private int type = PRINTUNIT;

    /**
     * A separate index from the one in EIconButton. setIndex here does not repaint, and the
     * display name never uses it, because these buttons always pass a display name.
     */
    private int index;

    private String id;

    // The custom icon name for this PrintButton. (May be empty or null!)
    private String customIconName;

    public static final int PRINTUNIT = 1;

    public static final int TURNING_CROSS = 10;

    public static final int PRINTUNIT_REFERENCE_COLOR = 9;

    public static final int UNKNOWN = 999;

    private boolean impulse;

    /**
     * Constructor for a printUnit button with a certain color and a backward flag
     * 
     * @param printUnit
     */
    public EPrintButton(final PUViewModel printUnit) {
        super(printUnit.getDisplayName(), printUnit.getInfoText(), "/de/melvelor/touch/printUnitIcon_Printing",
                "/de/melvelor/touch/printUnitShape");
        setModel(printUnit);
    }

    /**
     * Sets the properties of the <param>model</param> to this Button (flyweight).
     * 
     * @param model
     */
    public void setModel(final PUViewModel model) {
        // new Color(int) takes the lower 24 bits as RGB and is always opaque.
        printColor = new Color(model.getColor());
        setDisplayName(model.getDisplayName());
        setInfoText(model.getInfoText());
        setId(model.getId());
        isBackward = model.isBackward();
        customIconName = model.getCustomIconName();

        // Compute button type from model.
        int aType = UNKNOWN;
        if (model.isWendekreuz()) {
            aType = TURNING_CROSS;
        } else if (model.isStandfarbe()) {
            aType = PRINTUNIT_REFERENCE_COLOR;
        } else if (model.getType()) {
            aType = PRINTUNIT;
        } else {
            aType = UNKNOWN;
        }
        setImpulse(model.isImpulse());
        setType(aType);
        repaint();
    }

    /**
     * Constructor for a printUnit button with a certain color and a backward flag
     * 
     * @param type
     *            type of the button
     * @param color
     *            color of the button
     * @param isBackward
     * @param id
     * @param displayName
     * @param infoText
     * @param customIconName
     */
    public EPrintButton(final int type, final Color color, final boolean isBackward, final String id,
            final String displayName, final String infoText, final String customIconName) {
        super(displayName, infoText, "/de/melvelor/touch/printUnitIcon_Printing",
                "/de/melvelor/touch/printUnitShape");
        // customIconName must be set before setType, because the default branch reads it.
        this.id = id;
        this.printColor = color;
        this.isBackward = isBackward;
        this.customIconName = customIconName;
        setType(type);
        repaint();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JComponent#getUIClassID()
     */
    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.melvelor.touch.EButton#updateUI()
     */
    @Override
    public void updateUI() {
        // Creates EPrintButtonUI directly rather than looking up uiClassID.
        setUI((EPrintButtonUI) EPrintButtonUI.createUI(this));
    }

    protected void setId(final String id) {
        if (this.id != id) {
            this.id = id;
            repaint();
        }
    }

    public String getId() {
        return id;
    }

    public Color getPrintColor() {
        return printColor;
    }

    public void setPrintColor(final Color printColor) {
        if (this.printColor != printColor) {
            this.printColor = printColor;
            repaint();
        }
    }

    /**
     * Shows a new print colour: the button takes the colour and shows its name as info text.
     */
    public void setPrintColorProperties(final Color printColor, final String colorName) {
        setPrintColor(printColor);
        setInfoText(colorName);
    }

    public boolean isBackward() {
        return isBackward;
    }

    public void setBackward(final boolean isBackward) {
        if (this.isBackward != isBackward) {
            this.isBackward = isBackward;
        }
    }

    public int getType() {
        return type;
    }

    /**
     * we want to change printunit type
     * 
     * @param type
     * @see #PRINTUNIT
     * @see #PRINTUNIT_REFERENCE_COLOR
     * @see #TURNING_CROSS
     * @see #UNKNOWN
     */
    public void setType(final int type) {
        // The icon and UI are rebuilt only when the type changes. For an UNKNOWN type without a
        // custom icon name, the previous foreground icon stays.
        if (this.type != type) {
            // for each change the icon has to be updated
            switch (type) {
            case PRINTUNIT_REFERENCE_COLOR:
                foregroundIconBaseString = "/de/melvelor/touch/printUnitIcon_Reference";
                break;

            case PRINTUNIT:
                foregroundIconBaseString = "/de/melvelor/touch/printUnitIcon_Printing";
                break;

            case TURNING_CROSS:
                foregroundIconBaseString = "/de/melvelor/touch/printUnitIcon_Turning";
                break;

            default:
                // Check if we have a 'CustomIcon' that we should use for this button.
                if (customIconName != null && customIconName.length() > 0) {
                    foregroundIconBaseString = "/de/melvelor/touch/" + customIconName;
                }
                break;

            }

            this.type = type;

            // update new UI for button with changings
            updateUI();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.melvelor.register.presentation.bean.EIconButton#getIndex()
     */
    @Override
    public int getIndex() {
        return index;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.melvelor.register.presentation.bean.EIconButton#setIndex(int)
     */
    @Override
    public void setIndex(final int index) {
        this.index = index;
    }

    public boolean isImpulse() {
        return impulse;
    }

    public void setImpulse(final boolean impulse) {
        if (isImpulse() != impulse) {
            this.impulse = impulse;
            repaint();
        }
    }

}
