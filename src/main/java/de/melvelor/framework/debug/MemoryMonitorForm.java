/*
 * Draws a live chart of JVM heap use over the last minute. One shared background thread samples
 * total and used heap every 250 ms into two static rolling buffers. A Swing timer, active between
 * reconnect and disconnect, repaints the form from those buffers. Paint scales the curves, the
 * average lines and the KB grid labels to the largest total-memory sample.
 */
package de.melvelor.framework.debug;

import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public final class MemoryMonitorForm extends AbstractForm {
	private static final long serialVersionUID = 1103727297276211936L;
	private final Timer screenUpdate = new Timer(SAMPLE_RESOLUTION,
			new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							repaint(250);
						}
					});
				}
			});
	private final Font font = new Font("sansserif", Font.PLAIN, 9);
	private final static int SAMPLE_TIME = 60; // seconds
	private final static int SAMPLE_RESOLUTION = 250; // milliseconds
	/**
	 * 240 samples: 60 s divided by 0.25 s, so each buffer holds one minute of history.
	 */
	private final static int SAMPLE_COUNT = (int) (SAMPLE_TIME / ((double) SAMPLE_RESOLUTION / 1000));

	final static Runtime rt = Runtime.getRuntime();
	/**
	 * Static, so every form instance draws from the same two buffers that the single sampling
	 * thread fills.
	 */
	final static Samples usedMem = new Samples(SAMPLE_COUNT);
	final static Samples totalMem = new Samples(SAMPLE_COUNT);
	private final static Runnable sampler = new Runnable() {
		@Override
		public void run() {
			for (;;) {
				final long total = rt.totalMemory();
				totalMem.addSample(total);
				usedMem.addSample(total - rt.freeMemory());

				try {
					Thread.sleep(SAMPLE_RESOLUTION);
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private static Thread samplingThread;

	/**
	 * Starts the shared daemon sampling thread once; later calls, including the one from each
	 * form's constructor, do nothing.
	 */
	public static final synchronized void startSampling() {
		if (samplingThread != null) {
			return;
		}
		// Start sampling thread
		final Thread t = new Thread(sampler);
		t.setPriority(Thread.MIN_PRIORITY);
		// Daemon, so the endless sampler never keeps the JVM from exiting.
		t.setDaemon(true);
		t.start();
		samplingThread = t;
	}

	public MemoryMonitorForm() {
		
		super();

		setToolTipText("Yellow: Allocated memory\nRed: Memory currently in use");

		startSampling();
	}

	/**
	 * Fixed-size rolling window: addSample shifts every entry one slot toward index 0 and stores
	 * the new value last, so index 0 is the oldest and the array starts as all zeros.
	 */
	static final class Samples {
		private long[] samples;
		private long maxValue;
		private long avgValue;
		private long sampleCount;

		/**
		 * Creates a new sampling recorder with the specified number of samples.
		 *
		 * @param count number of samples to record
		 */
		public Samples(final int count) {
			samples = new long[count];
			avgValue = 0L;
		}

		/**
		 * Adds a sample, dropping the oldest sample.
		 */
		public final synchronized void addSample(final long value) {
			sampleCount++;

			maxValue = Long.MIN_VALUE;

			// Sum and maximum are gathered during the shift, so neither includes the value being
			// added. The average divides by the full length and counts slots that are still zero,
			// e.g. 60 filled slots of 100 MB over 240 give 25 MB.
			long sum = samples[0];
			for (int i = 0; i < samples.length - 1; i++) {
				final long v = samples[i + 1];
				sum += v;
				maxValue = Math.max(v, maxValue);
				samples[i] = v;
			}

			samples[samples.length - 1] = value;

			avgValue = sum / samples.length;
		}

		/**
		 * Returns the recorded samples.
		 */
		public final long[] getSamples() {
			return samples;
		}

		/**
		 * Returns the number of recorded samples.
		 */
		public final long getSampleCount() {
			return sampleCount;
		}

		/**
		 * Returns the maximum sample value.
		 */
		public final long getMaxValue() {
			return maxValue;
		}

		/**
		 * Returns the average of all recorded samples.
		 */
		public final long getAvgValue() {
			return avgValue;
		}
	}

	
	@Override
	public void reconnect(){
		
		super.reconnect();
		
		// Repainting runs only while the form is connected; the sampling thread keeps going either
		// way.
		screenUpdate.start();
	}
	
	@Override
	public void disconnect(){
		
		screenUpdate.stop();
		
		super.disconnect();
	}
	
	@Override
	public void dispose(){
		
	}
	
	@Override
	public void updateI18NResources(final II18N resources) {
		
	}
	
	@Override
	public void paint(final Graphics g) {
		
		final int w = getWidth();
		final int h = getHeight();

		g.setColor(Color.black);
		g.fillRect(0, 0, w, h);
		g.setFont(font);

		// Paint grid
		g.setColor(Color.green.darker());
		// All scaling below uses the total-memory maximum, so the red used curve shares one axis
		// with the yellow total curve.
		paintGrid(g, w, h, totalMem.getMaxValue());

		// Paint total memory available
		g.setColor(Color.yellow);
		paintSamples(g, w, h, totalMem.getSamples(), totalMem.getMaxValue());

		// Paint average allocated memory
		g.setColor(Color.yellow.darker());
		paintLine(g, w, h, totalMem.getAvgValue(), totalMem.getMaxValue());

		// Paint used memory
		g.setColor(Color.red);
		paintSamples(g, w, h, usedMem.getSamples(), totalMem.getMaxValue());

		// Paint average
		g.setColor(Color.red.darker());
		paintLine(g, w, h, usedMem.getAvgValue(), totalMem.getMaxValue());
	}

	private final void paintGrid(final Graphics g, final int w, final int h,
			final long maxMemValue) {

		final FontMetrics fm = g.getFontMetrics();
		final Color lineColor = g.getColor();
		final Color textColor = g.getColor().brighter();
		g.setColor(lineColor);

		final int timeLineCount = 30;
		for (int i = 0; i <= timeLineCount; i++) {
			// 31 lines, including both edges, split the 60-second window into 30 columns of 2
			// seconds each.
			final int x = i * w / timeLineCount;
			g.drawLine(x, 0, x, h);
		}

		final int memLineCount = 10;
		for (int i = 1; i <= memLineCount; i++) {

			// Label for i tenths of the maximum in KB: a 100 MB maximum gives 10240 KB at i=1 and
			// 102400 KB at i=10.
			final int value = (int) (maxMemValue * i / memLineCount / 1024);
			// Inverted because y grows downward: i=10 lands on the top edge, i=1 one tenth above
			// the bottom.
			final int y = (10 - i) * h / memLineCount;
			g.setColor(lineColor);
			g.drawLine(0, y, w, y);
			g.setColor(textColor);
			g.drawString(value + " KB", 8, y + fm.getHeight() - 2);
		}
	}

	private final void paintLine(final Graphics g, final int w, final int h,
			final long value, final long maxValue) {
		
		final int y;
		// A zero maximum, as before the first sample, puts the line on the bottom edge and avoids
		// dividing by zero. Otherwise h=200, value 50 MB and maximum 100 MB give y=100.
		if (maxValue > 0) {
			y = h - (int) (h * value / maxValue);
		} else {
			y = h;
		}

		g.drawLine(0, y, w, y);
		g.setColor(g.getColor().brighter());

		final long printValue = (value / 1024);
		final FontMetrics fm = g.getFontMetrics();
		g.drawString(printValue + " KB", 100, y + fm.getHeight() - 2);
	}

	private final void paintSamples(final Graphics g, final int w, final int h,
			final long[] samples, final long maxValue) {
		
		for (int i = 1; i < samples.length; i++) {
			final int x1 = w * (i - 1) / (samples.length - 1);
			final int x2 = w * (i) / (samples.length - 1);
			final int y1, y2;

			if (maxValue > 0) {
				y1 = (int) (h * samples[i - 1] / maxValue);
				y2 = (int) (h * samples[i] / maxValue);
			} else {
				y1 = 0;
				y2 = 0;
			}

			// Subtracting from h flips the curve upright because y grows downward; with a zero
			// maximum every segment lies on the bottom edge.
			g.drawLine(x1, h - y1, x2, h - y2);
		}
	}
}
