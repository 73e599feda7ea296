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

/**
 * Shows one track of an RGB live image as a strip of colored columns. Each pixel column stands for
 * one position in the view range.
 */
public class EColorScopePanel extends EPanel {

	private static final long serialVersionUID = -6088168278021303105L;

	private final Color DARK_GREEN = new Color(0, 142, 76); // #008E4C
	private final Color COLOR_PULSE = new Color(0xff, 0x00, 0x00); // #ff0000
	private final Color COLOR_EMPTY_TRACK = new Color(0xeb, 0xeb, 0xeb);

	public static enum Track {
		IMAGETRACK_1, IMAGETRACK_2
	}

	/**
	 * Nesting depth of suspendRepaint calls. Repaints are dropped while it is above zero.
	 */
	private int suspendRepaint = 0;

	private double viewRangeMinPosMm;

	private double viewRangeMaxPosMm;

	private RgbFeedbackLiveImage liveImage;

	private Track track;

	private boolean isSecondTrackEnabled;

	public EColorScopePanel(Track track) {
		this.track = track;
		isSecondTrackEnabled = false;
	}

	
	/**
	 * Setting liveImage to null removes the live image track that is currently showing
	 */
	public void reset() {
		suspendRepaint();
		liveImage = null;
		resumeRepaint();
	}

	public void setModelAndViewDefinition(RgbFeedbackLiveImage liveImage, double viewCenterMm, double viewFactor) {
		suspendRepaint();
		this.liveImage = liveImage;
		double liveImageSizeMm = liveImage.getMaxMm() - liveImage.getMinMm();

		// The 0.01 mm shift keeps minimum and maximum from wrapping onto the same position when
		// the view spans the whole image. With image 0..40, center 10 and factor 1, min becomes
		// 30.01 and max 30, a wrapped view of 39.99 mm; unshifted both would be 30. liveImage must
		// be assigned first and be non-null, because getValidPositionMm reads it.
		viewRangeMinPosMm = getValidPositionMm((viewCenterMm - viewFactor * liveImageSizeMm / 2) + 0.01);
		viewRangeMaxPosMm = getValidPositionMm(viewCenterMm + viewFactor * liveImageSizeMm / 2);

		resumeRepaint();
	}

	@Override
	public void paintComponent(Graphics g) {

		if (!isVisible())
			return;

		Graphics2D g2 = (Graphics2D) g;
		// Anti-aliasing as configured in the touch constants.
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				TouchConstants.isAntialiasingOn ? RenderingHints.VALUE_ANTIALIAS_ON
						: RenderingHints.VALUE_ANTIALIAS_OFF);

		super.paintComponent(g2);

		if (liveImage == null)
			return;

		if (track == Track.IMAGETRACK_1) {
			paintColorTrack1(g2);
		} else {
			paintColorTrack2(g2);
		}
	}

	/**
	 * Painting color track 1
	 */
	private void paintColorTrack1(Graphics2D g2) {
		Color rgbIdentificationColor = DARK_GREEN;
		if (liveImage.getTrack1() != null)
			paintColorTrack(g2, liveImage.getTrack1(), rgbIdentificationColor);
		else
			paintEmptyTrack(g2);
	}

	/**
	 * Paints color track 2
	 */
	private void paintColorTrack2(Graphics2D g2) {
		Color rgbIdentificationColor = COLOR_PULSE;
		// Track 2 stays empty unless it has data and setSecondTrackEnabled(true) was called.
		if (liveImage.getTrack2() != null && isSecondTrackEnabled)
			paintColorTrack(g2, liveImage.getTrack2(), rgbIdentificationColor);
		else
			paintEmptyTrack(g2);
	}

	/**
	 * Paints each column of the live image in the color mixed from the color
	 * channels; the outer columns show the track's identification color.
	 */
	private void paintColorTrack(Graphics g, LiveImageTrack liveImageTrack, Color rgbIdentificationColor) {
		ColorChannel[] colorChannels = liveImageTrack.getColorChannels();
		for (int i = 0; i < getWidth(); i++) {
			// The first four columns and the last three keep the identification color as a frame.
			if (i < 4 || i > getWidth() - 4)
				g.setColor(rgbIdentificationColor);
			else {
				int red = 0;
				int green = 0;
				int blue = 0;
				for (int c = 0; c < colorChannels.length; ++c) {
					ColorChannel colorChannel = colorChannels[c];
					int temp;
					temp = colorChannel.getValue(convertScreenIndexToMillimeters(i));
					// Only the upper bound is clamped. Values must not be negative, because the
					// Color constructor rejects components outside 0..255.
					if (temp > 255)
						temp = 255;
					// Channel index 0, 1 and 2 feed red, green and blue. Further channels are
					// ignored, and missing ones leave their component at 0.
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
					default:
						break;
					}
				}
				Color color = new Color(red, green, blue);
				g.setColor(color);
			}
			g.drawLine(i, 1, i, getHeight());
		}
	}

	private void paintEmptyTrack(Graphics2D g2) {
		g2.setColor(COLOR_EMPTY_TRACK);
		g2.draw(new Rectangle(0, 0, getWidth(), getHeight()));
	}

	/**
	 * Returns the view port size in mm considering the view range may jump
	 * between maximum and minimum of the actual curve data. This requires that
	 * assignments to viewRangeMinPosMm and viewRangeMaxPosMm pass the result of
	 * getValidPositionMm().
	 */
	private double getViewRangeSizeMm() {
		if (viewRangeMinPosMm < viewRangeMaxPosMm) {
			return viewRangeMaxPosMm - viewRangeMinPosMm;
		} else {
			// Wrapped view, e.g. image 0..40 with min 35 and max 5: 5 - 0 + 40 - 35 = 10 mm.
			return viewRangeMaxPosMm - liveImage.getMinMm() + liveImage.getMaxMm() - viewRangeMinPosMm;
		}
	}

	/**
	 * Use this method to make sure positions are always within the live
	 * image's range.
	 */
	private double getValidPositionMm(double posMm) {
		// Wraps by whole image lengths and needs max greater than min. With image 0..40, 45 gives
		// 5 and -10 gives 30; exactly 40 stays 40.
		if (posMm < liveImage.getMinMm() || posMm > liveImage.getMaxMm()) {
			double liveImageSizeMm = liveImage.getMaxMm() - liveImage.getMinMm();
			return posMm - (double) Math.floor((posMm - liveImage.getMinMm()) / liveImageSizeMm) * liveImageSizeMm;
		} else
			return posMm;
	}

	/**
	 * Converts the index of a pixel column inside this EScopePanel to an
	 * arbitary submillimeter value in mm that will be within the row's image
	 * range if possible.
	 * 
	 * Because view range and image range both should be doughnut-like
	 * structures (i.e. minimum and maximum are not fixed but depend on the
	 * curve that is drawn), showing the values must consider the position of
	 * the view range and the position of the image range relatively to each
	 * other. There are two special cases: (1.) view range minimum at 21 mm,
	 * view range maximum at 25 mm and image range between 0 mm and 40 mm; (2.)
	 * view range minimum at 35 mm, view range maximum at 5 mm and image range
	 * between 0 mm and 40 mm.
	 * 
	 * In case (1.) we have to calculate the coordinates of the visible range
	 * with reference to the row's image range. In case (2.), the curve view
	 * should show [35, 40[mm joined with [0, 5]. Here, the positions beyond the
	 * image range are wrapped back into it. Whether case (1.) or (2.) appears
	 * can be found out by comparing viewRangeMinPosMm and viewRangeMaxPosMm.
	 * 
	 * @param screenIndex
	 *            Index of a pixel column inside this EScopePanel.
	 */
	private double convertScreenIndexToMillimeters(int screenIndex) {
		if (viewRangeMinPosMm <= viewRangeMaxPosMm) {
			return ((double) screenIndex * getViewRangeSizeMm() / (double) getWidth() + viewRangeMinPosMm);
		} else {
			// Width 100 and view 35..5 (10 mm): column 60 gives 41 mm, which is wrapped to 1 mm.
			double preliminary = ((double) screenIndex * getViewRangeSizeMm() / (double) getWidth()
					+ viewRangeMinPosMm);
			return getValidPositionMm(preliminary);
		}
	}

	public void suspendRepaint() {
		suspendRepaint++;
	}

	public void resumeRepaint() {
		// Never drops below zero, so a surplus resume is harmless. The repaint only goes through
		// once every suspend has been matched.
		suspendRepaint = Math.max(0, suspendRepaint - 1);
		repaint();
	}

	@Override
	public void repaint(long tm, int x, int y, int width, int height) {
		// Requests made while suspended are dropped, not queued, so resumeRepaint issues a fresh
		// one.
		if (suspendRepaint == 0)
			super.repaint(tm, x, y, width, height);
	}

	public void setSecondTrackEnabled(boolean isSecondTrackEnabled) {
		this.isSecondTrackEnabled = isSecondTrackEnabled;
		repaint();
	}

}
