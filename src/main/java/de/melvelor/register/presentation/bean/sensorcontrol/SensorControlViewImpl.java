/*
 * Draws the panel of a sensor control at one fixed size. The header panel sits at the top and one
 * swappable operating panel fills the center. A mouse listener forwards press and release to the
 * header so it can paint a pressed state.
 */
package de.melvelor.register.presentation.bean.sensorcontrol;

import de.melvelor.touch.EPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class SensorControlViewImpl extends EPanel {

    private static final long serialVersionUID = 1L;
    
    private final HeaderPanel headerPanel;
    private EPanel currentOperatingPanel;
    protected MouseButtonListener btnListener;
    
    /**
     * Create the panel.
     */
    SensorControlViewImpl(HeaderPanel headerPanel, Dimension sensorControlViewDimension) 
    {
        this.headerPanel = headerPanel;

        super.setLayout(new BorderLayout(0, 0));
        
        // Minimum, maximum and preferred size are all set to the same dimension so the surrounding
        // layout cannot stretch or shrink the control.
        super.setMinimumSize(sensorControlViewDimension);
        super.setMaximumSize(sensorControlViewDimension);
        super.setPreferredSize(sensorControlViewDimension);
        
        super.add(headerPanel.getPanel(), BorderLayout.NORTH);

        installListeners();
    }

    /**
     * The previous operating panel is removed first, so at most one occupies the center. add
     * without a constraint places the new one in BorderLayout.CENTER.
     */
    public void setOperatingPanel(EPanel operatingPanel) {
        if (currentOperatingPanel != null) {
            super.remove(currentOperatingPanel);    
        }
        currentOperatingPanel = operatingPanel;
        super.add(currentOperatingPanel);
    }

    /**
     * Called from the constructor, so every instance gets exactly one press listener.
     */
    private void installListeners() {
        btnListener = new MouseButtonListener();
        addMouseListener(btnListener);        
    }

    public EPanel getPanel() {
        return this;
    }

    @Override
    public void addMouseListener(MouseListener mouseListener) {
        super.addMouseListener(mouseListener);
    }

    @Override
    public void removeMouseListener(MouseListener mouseListener) {
        super.removeMouseListener(mouseListener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }


    /**
     * A press marks the header as pressed and a release clears it; each one repaints the whole
     * panel so the header shows the change.
     */
    class MouseButtonListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            headerPanel.setMousePressed(true);
            repaint();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            headerPanel.setMousePressed(false);
            repaint();
        }
    } // class MouseButtonListener    
}
