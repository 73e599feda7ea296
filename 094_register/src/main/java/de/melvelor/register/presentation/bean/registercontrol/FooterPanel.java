/*
 * Paints a fixed-size Swing footer strip split into four fields: a left register field, a
 * measuring-mode field, a measurand-selection field and a right register field. The visualizer
 * size picks one of three hard-coded layouts for field bounds, icon positions and preferred size,
 * and the preferred, minimum and maximum size all report that same dimension. The icon setters map
 * enum values to images from the injected ImageDatabase, or to null, and then repaint.
 * paintComponent draws backgrounds, separators, borders and any icons that are not null, and
 * tooltips are found by hit-testing the mouse against the same field bounds.
 */
package de.melvelor.register.presentation.bean.registercontrol;

import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * RegisterControl FooterPanel
 *
 */
public class FooterPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Height of the large layout; in large mode, paintComponent also uses it as the separator
     * length, whatever the panel's actual height.
     */
    private static final int FOOTER_HEIGHT_LARGE_MODE = 51;

    public enum MeasuringMethodCylinderCylinder {
        ACTIVE, INACTIVE
    }

    public enum MeasuringMethodIcon {
        WEB_WEB_1, WEB_WEB_2, WEB_CYLINDER, NONE
    }

    public enum MeasurandSelectionModeIcon {
        SEQUENTIAL, FIX, AUTO, NONE
    }

    /**
     * Each icon is null when nothing should be shown, and paintComponent skips null icons.
     */
    private Image m_measuringModeIcon = null;
    private Image m_measuringModeCylinderCylinderIcon = null;
    private Image m_measurandSelectionModeIcon = null;

    private Dimension m_prefSize = null;

    /**
     * Gates only the measuring-mode icon; the cylinder-cylinder and measurand-selection icons
     * paint whenever they are set.
     */
    private boolean isPaintMeasuringModeIcon = false;

    // -- boundaries
    private VisualizerSize m_visualizerSize = VisualizerSize.SMALL;

    /**
     * Space at the right that the inner background fill leaves uncovered: 21, 41 or 29 depending
     * on the layout.
     */
    private int m_rightGap = -1;
    private Rectangle m_leftRegisterFieldBounds = null;
    private Rectangle m_rightRegisterFieldBounds = null;

    private Rectangle m_measurandSelectionFieldBounds = null;

    private Point m_measurandSelectionIconPosition = null;

    private Rectangle m_measuringModeFieldBounds = null;

    private Point m_measuringModeIconPosition = null;
    private Point m_measuringModeCylCylIconPosition = null;

    /**
     * One tooltip per field, in the order left register, measuring mode, measurand selection,
     * right register.
     */
    private final String[] m_toolTip = new String[4];
    private final ImageDatabase imageDatabase;


    /**
     * The panel starts with the SMALL layout and FP_FONT; setVisualizerSize later replaces both.
     */
    public FooterPanel(ImageDatabase imageDatabase) {
        this.imageDatabase = imageDatabase;
        initAll();
    }

    // -- Init
    private void initAll() {
        setFont(MelvelorFont.FP_FONT);
        initDimensions();
    }

    /**
     * SMALL and MIDDLE have their own layouts, and any other value, including LARGE, gets the
     * large one; a null size throws NullPointerException from equals.
     */
    private void initDimensions() {
        if (m_visualizerSize.equals(VisualizerSize.SMALL)) {
            initDimensions4Small();
        } else if (m_visualizerSize.equals(VisualizerSize.MIDDLE)) {
            initDimensions4Middle();
        } else {
            initDimensions4Large();
        }
    }

    private void initDimensions4Small() {
        // The fields tile the strip without gaps at 11-41, 41-101, 101-161 and 161-192, each 20
        // high. The preferred width is 201 in every layout; only the height changes (21, 31 or
        // 51).
        m_prefSize = new Dimension(201, 21);
        m_rightGap = 21;

        int x = 11, width = 30;
        m_leftRegisterFieldBounds = new Rectangle(x, 0, width, m_prefSize.height - 1);

        x = 41;
        width = 60;
        m_measuringModeFieldBounds = new Rectangle(x, 0, width, m_prefSize.height - 1);
        m_measuringModeIconPosition = new Point(65, 0);
        m_measuringModeCylCylIconPosition = new Point(86, 0);

        x = 101;
        width = 60;
        m_measurandSelectionFieldBounds = new Rectangle(x, 0, width, m_prefSize.height - 1);
        m_measurandSelectionIconPosition = new Point(105, 1);

        x = 161;
        width = 31;
        m_rightRegisterFieldBounds = new Rectangle(x, 0, width, m_prefSize.height - 1);
    }


    private void initDimensions4Large() {
        m_prefSize = new Dimension(201, FOOTER_HEIGHT_LARGE_MODE);
        m_rightGap = 29;

        int x = 15, width = 49;
        m_leftRegisterFieldBounds = new Rectangle(x, 0, width, m_prefSize.height - 1);

        x = 64;
        width = 120;
        m_measuringModeFieldBounds = new Rectangle(x, 0, width, m_prefSize.height - 1);
        m_measuringModeIconPosition = new Point(66, 3);
        m_measuringModeCylCylIconPosition = new Point(148, 3);

        x = 184;
        width = 120;
        m_measurandSelectionFieldBounds = new Rectangle(x, 0, width, m_prefSize.height - 1);
        m_measurandSelectionIconPosition = new Point(186, 3);

        x = 304;
        width = 34;
        m_rightRegisterFieldBounds = new Rectangle(x, 0, width, m_prefSize.height - 1);
    }

    private void initDimensions4Middle() {
        m_prefSize = new Dimension(201, 31);
        m_rightGap = 41;

        int x = 21, width = 61;
        m_leftRegisterFieldBounds = new Rectangle(x, 0, width, m_prefSize.height - 1);

        x = 82;
        width = 90;
        m_measuringModeFieldBounds = new Rectangle(x, 0, width, m_prefSize.height - 1);
        m_measuringModeIconPosition = new Point(118, 5);
        m_measuringModeCylCylIconPosition = new Point(139, 5);

        x = 172;
        width = 90;
        m_measurandSelectionFieldBounds = new Rectangle(x, 0, width, m_prefSize.height - 1);
        m_measurandSelectionIconPosition = new Point(188, 5);

        x = 262;
        width = 41;
        m_rightRegisterFieldBounds = new Rectangle(x, 0, width, m_prefSize.height - 1);
    }

    void setVisualizerSize(VisualizerSize size) {
        this.m_visualizerSize = size;
        initDimensions();
        // The bounds are rebuilt before the font change and repaint so the next paint uses the new
        // layout; only SMALL gets RC_FONT, while MIDDLE and LARGE share RC_LARGE_FONT.
        setFont(VisualizerSize.SMALL == size ? MelvelorFont.RC_FONT : MelvelorFont.RC_LARGE_FONT);
        repaint();
    }

    public void setMeasuringMethodCylinderCylinder(MeasuringMethodCylinderCylinder cylinderCylinderMeasuring) {
        // Switching on a null value throws NullPointerException. INACTIVE clears the icon, and
        // ACTIVE fetches it from the image database again on each call.
        switch (cylinderCylinderMeasuring) {
            case INACTIVE:
                m_measuringModeCylinderCylinderIcon = null;
                break;

            case ACTIVE:
                m_measuringModeCylinderCylinderIcon = imageDatabase.getMeasuringModeCylinderCylinder();
                break;
            default:
                break;
        }

        repaint();
    }

    public void setMeasuringModeIcon(MeasuringMethodIcon icon) {
        switch (icon) {
            case NONE:
                m_measuringModeIcon = null;
                break;

            case WEB_CYLINDER:
                m_measuringModeIcon = imageDatabase.getMeasuringModeWebCylinder();
                break;

            case WEB_WEB_1:
                m_measuringModeIcon = imageDatabase.getMeasuringModeWebWeb1();
                break;

            case WEB_WEB_2:
                m_measuringModeIcon = imageDatabase.getMeasuringModeWebWeb2();
                break;

            default:
                m_measuringModeIcon = null;
                break;
        }

        repaint();
    }

    public void setMeasurandSelectionModeIcon(MeasurandSelectionModeIcon icon) {
        switch (icon) {
            case NONE:
                m_measurandSelectionModeIcon = null;
                break;

            case SEQUENTIAL:
                m_measurandSelectionModeIcon = imageDatabase.getMeasuringSelectionSeq();
                break;

            case FIX:
                m_measurandSelectionModeIcon = imageDatabase.getMeasuringSelectionFix();
                break;

            case AUTO:
                m_measurandSelectionModeIcon = imageDatabase.getMeasuringSelectionAuto();
                break;

            default:
                m_measurandSelectionModeIcon = null;
                break;
        }

        repaint();
    }

    void setPaintMeasuringModeIcon(boolean value) {
        this.isPaintMeasuringModeIcon = value;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        return m_prefSize;
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    /**
     * Any value other than 2 returns the right register field bounds.
     */
    Rectangle getRegisterFieldBounds(int side) {
        // side 2 selects the left register field
        boolean isLeft = 2 == side;
        return isLeft ? m_leftRegisterFieldBounds : m_rightRegisterFieldBounds;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        boolean isLarge = m_visualizerSize == VisualizerSize.LARGE;

        // Uses the current size, not the preferred one; the one-pixel reduction keeps the right
        // and bottom border lines inside the component.
        int width = getSize().width - 1;
        int height = getSize().height - 1;

        // -- outer background
        g.setColor(MelvelorColor.OUTER_TEXT_BACKGROUND);
        g.fillRect(0, 0, width, height);

        // -- inner background
        g.setColor(MelvelorColor.INNER_TEXT_BACKGROUND);
        // The inner fill starts at the left register field and spans the full width minus
        // rightGap; for the small layout at width 201, it covers x from 11 to 190.
        g.fillRect(m_leftRegisterFieldBounds.x, 0, width - m_rightGap, height);

        // -- border between registerFields
        int gridHeight = isLarge ? FOOTER_HEIGHT_LARGE_MODE : height;
        g.setColor(MelvelorColor.CDV_BORDER_COLOR);
        // Separators sit at the left edges of the measuring-mode, measurand-selection and right
        // register fields.
        g.drawLine(m_measuringModeFieldBounds.x, 0, m_measuringModeFieldBounds.x, gridHeight);
        g.drawLine(m_measurandSelectionFieldBounds.x, 0, m_measurandSelectionFieldBounds.x, gridHeight);
        g.drawLine(m_rightRegisterFieldBounds.x, 0, m_rightRegisterFieldBounds.x, gridHeight);

        // Left, right and bottom borders only; no top line is drawn.
        g.setColor(MelvelorColor.RC_BORDER_COLOR);
        g.drawLine(0, 0, 0, height);
        g.drawLine(width, 0, width, height);

        g.drawLine(0, height, width, height);

        if (isPaintMeasuringModeIcon) {
            if (m_measuringModeIcon != null) {
                g.drawImage(m_measuringModeIcon, m_measuringModeIconPosition.x, m_measuringModeIconPosition.y, this);
            }
        }

        if (m_measuringModeCylinderCylinderIcon != null) {
            g.drawImage(m_measuringModeCylinderCylinderIcon, m_measuringModeCylCylIconPosition.x,
                    m_measuringModeCylCylIconPosition.y, this);
        }

        if (null != m_measurandSelectionModeIcon) {
            g.drawImage(m_measurandSelectionModeIcon, m_measurandSelectionIconPosition.x,
                    m_measurandSelectionIconPosition.y, this);
        }
    }

    /**
     * Every repaint request is shrunk by one pixel in width and height before it reaches Swing.
     */
    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
        super.repaint(tm, x, y, width - 1, height - 1);
    }

    /**
     * Copies at most four entries and clears the rest to null: a two-element array sets fields 0
     * and 1 and clears 2 and 3, and a null array throws NullPointerException.
     */
    public void setToolTipText(String[] text) {
        int toolTipCount = Math.min(m_toolTip.length, text.length);

        for (int i = 0; i < toolTipCount; i++) {
            m_toolTip[i] = text[i];
        }
        for (int i = toolTipCount; i < m_toolTip.length; i++) {
            m_toolTip[i] = null;
        }
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        // Fields are tested from left to right. Rectangle.contains excludes the right and bottom
        // edges, so neighbours sharing an x edge do not overlap. A null entry gives that field no
        // tooltip, and points outside every field fall back to the inherited tooltip.
        Point mouse = event.getPoint();
        String toolTip;
        if (m_leftRegisterFieldBounds.contains(mouse)) {
            toolTip = m_toolTip[0];
        } else if (m_measuringModeFieldBounds.contains(mouse)) {
            toolTip = m_toolTip[1];
        } else if (m_measurandSelectionFieldBounds.contains(mouse)) {
            toolTip = m_toolTip[2];
        } else if (m_rightRegisterFieldBounds.contains(mouse)) {
            toolTip = m_toolTip[3];
        } else {
            toolTip = super.getToolTipText(event);
        }
        return toolTip;
    }
}
