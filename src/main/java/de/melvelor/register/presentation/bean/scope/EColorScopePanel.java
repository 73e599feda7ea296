/*
 * Paints one track of an RGB live image as vertical lines, one per pixel column, mapping each
 * column to a millimeter position on a ring-shaped image. setModelAndViewDefinition stores the
 * image and derives the visible range's start and end, wrapping both into the image span.
 * paintComponent then draws track 1 or track 2 from those bounds. A suspend counter holds back
 * repaints while the image and range change together.
 */
package de.melvelor.register.presentation.bean.scope;

import de.melvelor.register.machine.processor.api.measurement.feedback.ColorChannel;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageTrack;
import de.melvelor.register.machine.processor.api.measurement.feedback.RgbFeedbackLiveImage;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.TouchConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

public class EColorScopePanel extends EPanel {

	private static final long serialVersionUID = -6088168278021303105L;

	/** Define the track of the color scope panel */
	public enum Track {
		IMAGETRACK_1, IMAGETRACK_2;
	}

	// colors
	private final Color DARK_GREEN = new Color(0, 0x8e, 0x4c);
	private final Color COLOR_PULSE = new Color(0xFF, 0x0, 0x0);
	private final Color COLOR_EMPTY_TRACK = new Color(0xeb, 0xeb, 0xeb);

	/**
	 * Nesting depth of suspendRepaint calls; repaints pass only while it is zero.
	 */
	private int suspendRepaint = 0;

	// identification of the start/end position (the image is a ring)
	private double viewRangeMinPosMm;
	/**
	 * When the view crosses the ring's end, this is smaller than viewRangeMinPosMm and the range
	 * wraps through the image end.
	 */
	private double viewRangeMaxPosMm;

	private RgbFeedbackLiveImage liveImage;
	private Track track;
	private final boolean supportsSecondTrack;
	private boolean isSecondTrackEnabled;

	
	public EColorScopePanel(Track track, boolean supportsSecondTrack) {
		this.track = track;
		this.supportsSecondTrack = supportsSecondTrack;
		this.isSecondTrackEnabled = false;
	}


	public void reset() {
		suspendRepaint();
		liveImage = null;
		resumeRepaint();
	}
	

	public void setModelAndViewDefinition(RgbFeedbackLiveImage liveImage, double viewCenterMm, double viewFactor) {
		suspendRepaint();
		this.liveImage = liveImage;
		// Example on an image spanning 0 to 100 mm, center 10, factor 0.5: the start is 10 - 25 +
		// 0.01 = -14.99, wrapped to 85.01, and the end is 35, so the view wraps.
		double liveImageSizeMm = liveImage.getMaxMm() - liveImage.getMinMm();

		// an offset of a 100th of a millimeter is added to the start position
		viewRangeMinPosMm = getValidPositionMm(viewCenterMm - viewFactor * liveImageSizeMm / 2 + 0.01);
		// With factor 1 and center 30 both ends would be 80, and convertScreenIndexToMillimeters
		// would take its unwrapped branch, yielding 80 to 180 mm. The 0.01 offset makes the start
		// 80.01 and forces wrapping.
		viewRangeMaxPosMm = getValidPositionMm(viewCenterMm + viewFactor * liveImageSizeMm / 2);

		resumeRepaint();
	}
	

	@Override
	public void paintComponent(Graphics g){
		if (isVisible()) {
			Graphics2D g2 = (Graphics2D)g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, TouchConstants.isAntialiasingOn ?
					RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
			super.paintComponent(g2);
	   
			// nothing to be painted
			if (liveImage == null) {
				return;
			}
			
			if (track == Track.IMAGETRACK_1) {
				paintColorTrack1(g2);
			} else {
				paintColorTrack2(g2);
			}
		}
	}
	
	
	private void paintColorTrack1(Graphics2D g2) {
		Color rgbIdentificationColor = DARK_GREEN;
		if (liveImage.getTrack1() != null) {
			paintColorTrack(g2, liveImage.getTrack1(), rgbIdentificationColor);
		} else {
			paintEmptyTrack(g2);
		}
	}


	private void paintColorTrack2(Graphics2D g2) {
		Color rgbIdentificationColor = COLOR_PULSE;
		if (liveImage.getTrack2() != null && isSecondTrackEnabled) {
			paintColorTrack(g2, liveImage.getTrack2(), rgbIdentificationColor);
		} else {
			paintEmptyTrack(g2);
		}
	}


	private void paintColorTrack(Graphics g, LiveImageTrack liveImageTrack, Color rgbIdentificationColor) {
		ColorChannel[] colorChannels = liveImageTrack.getColorChannels();
		for (int i = 0; i < this.getWidth(); i++) {
			// Outer columns show the identification color; for a width of 100 these are columns 0
			// to 3 and 97 to 99.
			if ((i < 4) || (i > this.getWidth() - 4)) {
				g.setColor(rgbIdentificationColor);
			} else {
				int red = 0;
				int green = 0;
				int blue = 0;
				for (int c = 0; c < colorChannels.length; c++) {
					ColorChannel colorChannel = colorChannels[c];
					// Values above 255 are clamped. Channels past the third are read but ignored,
					// and absent channels leave their component at 0.
					int temp = colorChannel.getValue(convertScreenIndexToMillimeters(i));
					if (temp > 255) {
						temp = 255;
					}
					// currently only the first three color channels are painted, all others are ignored
					switch (c) {
					case 0:
						red = temp;
						break;
					case 1:
						green = temp;
						break;
					case 2:
						blue = temp;
						break;
					}
				}
				Color color = new Color(red, green, blue);
				g.setColor(color);
			}
			g.drawLine(i, 1, i, this.getHeight());
		}
	}
	
	
	private void paintEmptyTrack(Graphics2D g2) {
		g2.setColor(COLOR_EMPTY_TRACK);
		g2.draw(new Rectangle(0, 0, this.getWidth(), this.getHeight()));
	}

	
	private double getViewRangeSizeMm() {
		if (viewRangeMinPosMm < viewRangeMaxPosMm) {
			return viewRangeMaxPosMm - viewRangeMinPosMm;
		}
		// Wrapped case: the distance from the start to the image end plus that from the image
		// start to the end, e.g. (35 - 0) + (100 - 85.01) = 49.99.
		return viewRangeMaxPosMm - liveImage.getMinMm() + liveImage.getMaxMm() - viewRangeMinPosMm;
	}
	
	
	private double getValidPositionMm(double posMm) {
		double validPosMm;
		if (posMm < liveImage.getMinMm() || posMm > liveImage.getMaxMm()) {
			double liveImageSizeMm = liveImage.getMaxMm() - liveImage.getMinMm();
			// Shifts by whole image lengths into the span: on 0 to 100 mm, -10 becomes 90 and 110
			// becomes 10. Exactly 100 counts as inside and is kept.
			validPosMm = posMm - (Math.floor((posMm - liveImage.getMinMm()) / liveImageSizeMm)) * liveImageSizeMm;
		}
		else {
			validPosMm = posMm;
		}
		return validPosMm;
	}
	
	
	private double convertScreenIndexToMillimeters(int screenIndex) {
		if (viewRangeMinPosMm <= viewRangeMaxPosMm) {
			return screenIndex * getViewRangeSizeMm() / this.getWidth() + viewRangeMinPosMm;
		}
		else {
			// With range 85.01 to 35 and width 100, column 50 gives 85.01 + 24.995 = 110.005,
			// wrapped to 10.005.
			double preliminary = screenIndex * getViewRangeSizeMm() / this.getWidth() + viewRangeMinPosMm;
			return getValidPositionMm(preliminary);
		}
	}


	public void suspendRepaint() {
		suspendRepaint++;
	}


	public void resumeRepaint() {
		// Never drops below zero. The repaint below reaches the overridden repaint and is
		// swallowed unless this was the outermost resume.
		suspendRepaint = Math.max(0, suspendRepaint - 1);
		this.repaint();
	}


	@Override
	public void repaint(long tm, int x, int y, int width, int height) {
		if (suspendRepaint == 0) {
			super.repaint(tm, x, y, width, height);
		}
	}


	public void setSecondTrackEnabled(boolean isSecondTrackEnabled) {
		// Without support the flag stays false, so track 2 is drawn empty whenever an image is
		// set.
		if (supportsSecondTrack) {
			this.isSecondTrackEnabled = isSecondTrackEnabled;
			this.repaint();
		}
	}
	
}
