package de.melvelor.register.presentation.bean;

import de.melvelor.touch.EButton;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;

/**
 * contains an index and the name of the button
 * 
 * 
 */
public class EIconButton extends EButton {

    private static final long serialVersionUID = 4073511252539708989L;

    private int index;

    private String displayName;

    private String infoText;

    private final boolean useIndexAsDisplayName;

    /**
     * @param displayName
     *            The name which is shown on the button.
     * @param useIndexAsDisplayName
     *            indicator that index should be used as name
     * @param foregroundIcon
     *            the file path for the foreground icon
     * @param backgroundIcon
     *            the file path for the background icon
     */
    private EIconButton(final String displayName, final boolean useIndexAsDisplayName, final String infoText,
            final String foregroundIcon, final String backgroundIcon) {
        super(foregroundIcon, backgroundIcon);
        this.displayName = displayName;
        this.infoText = infoText;
        this.useIndexAsDisplayName = useIndexAsDisplayName;
    }

    /**
     * Creates a new button with the given foreground and background icons.
     * 
     * @param displayName
     *            The name which is shown on the button.
     * @param foregroundIcon
     *            the file path for the foreground icon
     * @param backgroundIcon
     *            the file path for the background icon
     */
    public EIconButton(final String displayName, final String infoText, final String foregroundIcon,
            final String backgroundIcon) {
        this(displayName, false, infoText, foregroundIcon, backgroundIcon);
    }

    /**
     * Creates a new button with the given foreground and background icons.
     * 
     * @param useIndexAsDisplayName
     *            If true, the index is printed on the icon button.
     * @param foregroundIcon
     *            the file path for the foreground icon
     * @param backgroundIcon
     *            the file path for the background icon
     */
    public EIconButton(final boolean useIndexAsDisplayName, final String infoText, final String foregroundIcon,
            final String backgroundIcon) {
        this(null, useIndexAsDisplayName, infoText, foregroundIcon, backgroundIcon);
    }

    /**
     * @return index unique identifier of the icon button
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param index
     *            the unique identifier for button
     */
    public void setIndex(final int index) {
        // Repaints only on a real change; display name and info text are compared by reference, so
        // an equal but distinct string still repaints.
        if (this.index != index) {
            this.index = index;
            repaint();
        }
    }

    public void setInfoText(final String infoText) {
        if (this.infoText != infoText) {
            this.infoText = infoText;
            repaint();
        }
    }

    public String getInfoText() {
        return infoText;
    }

    /**
     * @return the name used for displaying the icon button
     */
    public String getDisplayName() {
        // Shows the index one-based, so index 0 shows "1".
        return useIndexAsDisplayName ? Integer.toString(index + 1) : displayName;
    }

    /**
     * @param displayName
     *            the Name to set
     */
    public void setDisplayName(final String displayName) {
        if (this.displayName != displayName) {
            this.displayName = displayName;
            repaint();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JToggleButton#setSelected(boolean)
     */
    @Override
    public void setSelected(final boolean b) {
        // When selected, the button's ButtonGroup is also told that this model is selected, so the
        // group and the button agree. This is done only for a DefaultButtonModel, because getGroup
        // comes from that class. Deselecting leaves the group alone.
        super.setSelected(b);
        // Guarantee, that this button is "really" selected by selecting it in
        // its underlying ButtonGroup!
        if (b) {
            final ButtonModel m = getModel();
            if (m != null && m instanceof DefaultButtonModel) {
                final DefaultButtonModel model = (DefaultButtonModel) m;
                final ButtonGroup group = model.getGroup();
                if (group != null) {
                    group.setSelected(model, true);
                }
            }
        }
    }

}
