/*
 * Swing panel with a west spacer, a centred BMP image and an east spacer, serving as the
 * OperatingView for BMP production. A BmpImagePainter owns the image panel and is also the
 * live-image listener that the controller attaches to a measurement. Mouse listeners and the
 * enabled state go to both this panel and the inner image panel, so clicks on the image reach the
 * same listeners. connect, disconnect and setVisualizerSize do nothing, and getVisualizerPanel
 * returns null.
 */
package de.melvelor.register.presentation.bean.bmp.operatingview;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageType;
import de.melvelor.register.presentation.bean.bmp.BmpImagePainter;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.OperatingView;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.register.presentation.bean.registercontrol.CDVColor;
import de.melvelor.commons.i18n.II18N;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.border.Border;

class BmpOperatingView extends EPanel implements OperatingView {
	private static final long serialVersionUID = 1L;

	private final BmpImagePainter bmpImagePainter;

	BmpOperatingView(Dimension westDimension, Dimension eastDimension, Dimension bmpDimension) {
		super.setLayout(new BorderLayout());

		{
			Border westPanelBorder = MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 0);
			EPanel westPanel = createOuterPanel(westDimension, westPanelBorder);
			super.add(westPanel, BorderLayout.WEST);
		}

		{
			EPanel centerPanel = new EPanel();
			// The painter gets the centre panel and the BMP size, and its own image panel is then
			// added inside that centre panel.
			this.bmpImagePainter = new BmpImagePainter(centerPanel, bmpDimension);
			centerPanel.add(this.bmpImagePainter.getBmpPanel());

			Border centerPanelBorder = MelvelorBorderFactory.createContentPanelBorder(1, 0, 1, 0);
			centerPanel.setBorder(centerPanelBorder);
			super.add(centerPanel, BorderLayout.CENTER);
		}

		{
			Border eastPanelBorder = MelvelorBorderFactory.createContentPanelBorder(0, 0, 1, 1);
			EPanel eastPanel = createOuterPanel(eastDimension, eastPanelBorder);
			super.add(eastPanel, BorderLayout.EAST);
		}

	}

	private EPanel createOuterPanel(Dimension dimension, Border border) {
		EPanel panel = new EPanel();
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
		// This view has no separate visualizer panel, so callers get null here.
		return null;
	}

	@Override
	public void updateI18NResources(II18N i18n) {
		this.bmpImagePainter.updateI18NResources(i18n);
	}

	/**
	 * The BMP view always shows BMP images, so it does not follow the requested image type.
	 */
	@Override
	public void connect(Listenable<RequestImageType> requestImageTypeListenable) {
	}

	@Override
	public void disconnect() {
	}

	@Override
	public void setVisualizerSize(VisualizerSize visualizerSize) {
	}

	@Override
	public void addMouseListener(MouseListener mouseListener) {
		super.addMouseListener(mouseListener);
		// Also registered on the image panel, because mouse events on a child component are not
		// delivered to this outer panel's listeners.
		this.bmpImagePainter.getBmpPanel().addMouseListener(mouseListener);
	}

	@Override
	public void removeMouseListener(MouseListener mouseListener) {
		super.removeMouseListener(mouseListener);
		this.bmpImagePainter.getBmpPanel().removeMouseListener(mouseListener);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Passed to the image panel too, so disabling the view also disables the image component.
		this.bmpImagePainter.getBmpPanel().setEnabled(enabled);
	}

	/**
	 * The painter itself is returned; the controller adds it to, and removes it from, the
	 * measurement's live-image listenable.
	 */
	Listenable.Listener<LiveImage> getLiveImageListener() {
		return this.bmpImagePainter;
	}

}
