/*
 * Builds a three-region Swing panel for camera images: fixed-size west and east panels frame a
 * center panel that holds the bmp panel of a CamImagePainter. That painter shares a
 * CamImageTypeStrategie created here. connect hands a RequestImageType listenable to the strategy
 * and then connects the strategy and the painter, and disconnect undoes this. Mouse listeners and
 * the enabled state are copied onto the bmp panel, so it reacts like the outer panel. The painter
 * is also returned as the live image listener that a controller registers with a measurement.
 */
package de.melvelor.register.presentation.bean.bmp.operatingview;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageType;
import de.melvelor.register.presentation.bean.bmp.CamImagePainter;
import de.melvelor.register.presentation.bean.bmp.CamImageTypeStrategie;
import de.melvelor.register.presentation.bean.registercontrol.CDVColor;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.OperatingView;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.border.Border;

class CamOperatingView extends EPanel implements OperatingView {
    private static final long serialVersionUID = 1L;
    /**
     * Shared with the painter and connected or disconnected together with it; it receives the
     * request image type listenable.
     */
    private final CamImageTypeStrategie camImageTypeStrategie;
    
    private final CamImagePainter bmpImagePainter;
    /**
     * Last listenable passed to connect; disconnect clears only the strategy's reference, not this
     * field.
     */
    private Listenable<RequestImageType> requestImageTypeListenable;

    CamOperatingView(final Dimension westDimension, final Dimension eastDimension, final Dimension bmpDimension) {
        super.setLayout(new BorderLayout());

        // Inneren westlichen Bereich hinzufügen
        final Border westPanelBorder = MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 0);
        final EPanel westPanel = createOuterPanel(westDimension, westPanelBorder);
        super.add(westPanel, BorderLayout.WEST);

        // Inneren mittleren Bereich hinzufügen
        EPanel centerPanel = new EPanel();
        camImageTypeStrategie = new CamImageTypeStrategie();
        // The painter is given the center panel as well as the strategy, so it can place its bmp
        // panel there.
        bmpImagePainter = new CamImagePainter(centerPanel, bmpDimension, camImageTypeStrategie);
        centerPanel.add(bmpImagePainter.getBmpPanel());
        final Border centerPanelBorder = MelvelorBorderFactory.createContentPanelBorder(1, 0, 1, 0);
        centerPanel.setBorder(centerPanelBorder);
        super.add(centerPanel, BorderLayout.CENTER);        

        // Inneren östlichen Bereich hinzufügen
        final Border eastPanelBorder = MelvelorBorderFactory.createContentPanelBorder(0, 0, 1, 1);
        final EPanel eastPanel = createOuterPanel(eastDimension, eastPanelBorder);
        super.add(eastPanel, BorderLayout.EAST);

    }

    /**
     * Builds a west or east side panel with the given preferred size and border; the second
     * background call decides the colour the panel shows.
     */
    private EPanel createOuterPanel(final Dimension dimension, final Border border) {
        final EPanel panel = new EPanel();
        panel.setPreferredSize(dimension);
        panel.setBackground(CDVColor.RC_BORDER_COLOR);
        panel.setBorder(border);
        panel.setBackground(CDVColor.OUTER_TEXT_BACKGROUND);
        return panel;
    }

    @Override
    public EPanel getPanel() {
        return this;
    }

    @Override
    public EPanel getVisualizerPanel() {
        // This view has no visualizer panel, so callers always get null.
        return null;
    }

    @Override
    public void updateI18NResources(final II18N i18n) {
        bmpImagePainter.updateI18NResources(i18n);
    }

    @Override
    public void addMouseListener(MouseListener l) {
        // The bmp panel is a child component, so without the second registration clicks on the
        // image would not reach the listener.
        super.addMouseListener(l);
        this.bmpImagePainter.getBmpPanel().addMouseListener(l);
    }

    @Override
    public void removeMouseListener(MouseListener l) {
        super.removeMouseListener(l);
        this.bmpImagePainter.getBmpPanel().removeMouseListener(l);
    }
    
    @Override
    public void connect(Listenable<RequestImageType> newRequestImageTypeListenable) {
        // The strategy gets the listenable before its connect call, and disconnect clears it only
        // after the strategy is disconnected, so the strategy always holds a listenable while it
        // connects or disconnects.
        this.requestImageTypeListenable = newRequestImageTypeListenable;
        this.camImageTypeStrategie.setRequestImageTypeListenable(this.requestImageTypeListenable);
        camImageTypeStrategie.connect();
        this.bmpImagePainter.connect();
    }

    @Override
    public void disconnect() {
        this.camImageTypeStrategie.disconnect();
        this.camImageTypeStrategie.setRequestImageTypeListenable(null);
        this.bmpImagePainter.disconnect();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.bmpImagePainter.getBmpPanel().setEnabled(enabled);
    }

    /**
     * The painter itself is the listener, so live images delivered here are drawn in the center
     * panel.
     */
    Listenable.Listener<LiveImage> getLiveImageListener() {
        return this.bmpImagePainter;
    }

    @Override
    public void setVisualizerSize(VisualizerSize visualizerSize) {
    }
    
}
