/*
 * Plots the JVM's allocated and used memory over the last minute as a scrolling graph. A single
 * static daemon thread reads Runtime every 250 ms into two shared Samples buffers. Each form
 * repaints from those buffers on a Swing timer that runs only between reconnect and disconnect.
 * paint draws the grid, both sample curves and both average lines, all scaled to the maximum of
 * the allocated-memory buffer.
 */
package de.melvelor.register.presentation.form.service.maintenance;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.menu.AbstractForm;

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

	/**
	 * Fires every SAMPLE_RESOLUTION ms and posts the repaint through invokeLater, allowing it up
	 * to 250 ms of delay.
	 */
	private final Timer screenUpdate = new Timer(SAMPLE_RESOLUTION, new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {

			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {

					MemoryMonitorForm.this.repaint(250);
				}
			});

		}

	});

	private final Font font = new Font("sansserif", Font.PLAIN, 9);

	private static final int SAMPLE_TIME = 60;

	private static final int SAMPLE_RESOLUTION = 250;

	/**
	 * 60 seconds at four samples per second (1000 / 250) gives 240 slots per buffer.
	 */
	private static final int SAMPLE_COUNT = SAMPLE_TIME * (1000 / SAMPLE_RESOLUTION);

	/**
	 * Static, like both buffers, so all forms read one shared history and opening more forms adds
	 * no extra sampling.
	 */
	static final Runtime rt = Runtime.getRuntime();

	static final MemoryMonitorForm.Samples usedMem = new Samples(SAMPLE_COUNT);

	static final MemoryMonitorForm.Samples totalMem = new Samples(SAMPLE_COUNT);

	/**
	 * Loops forever; an interrupt is only printed and sampling continues. Used memory is the
	 * stored total minus the free memory read right after it.
	 */
	private static final Runnable sampler = new Runnable() {
		public void run() {

			while (true) {
				long total = rt.totalMemory();
				totalMem.addSample(total);
				usedMem.addSample(total - rt.freeMemory());
				try {
					Thread.sleep(SAMPLE_RESOLUTION);
				} catch (InterruptedException e) {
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

		Thread t = new Thread(sampler);
		// Minimum priority keeps the sampler from competing with UI work, and daemon status lets
		// the JVM exit while it still runs.
		t.setPriority(Thread.MIN_PRIORITY);
		t.setDaemon(true);
		t.start();
		samplingThread = t;

	}

	public MemoryMonitorForm() {

		setToolTipText("Yellow: Allocated memory\nRed: Memory currently in use");

		startSampling();
	}

	@Override
	public void updateI18NResources(II18N i18n) {
	}

	@Override
	public void reconnect() {
		super.reconnect();
		screenUpdate.start();
	}

	@Override
	public void disconnect() {
		screenUpdate.stop();
		super.disconnect();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void paint(Graphics g) {
		int w = getWidth();
		int h = getHeight();

		g.setColor(Color.black);
		g.fillRect(0, 0, w, h);

		g.setFont(font);

		g.setColor(Color.green.darker());
		// Every element is scaled to totalMem's maximum, so the used-memory curve and both
		// averages share the allocated-memory scale.
		paintGrid(g, w, h, totalMem.getMaxValue());
		g.setColor(Color.yellow);
		paintSamples(g, w, h, totalMem.getSamples(), totalMem.getMaxValue());
		g.setColor(Color.yellow.darker());
		paintLine(g, w, h, totalMem.getAvgValue(), totalMem.getMaxValue());

		g.setColor(Color.red);
		paintSamples(g, w, h, usedMem.getSamples(), totalMem.getMaxValue());
		g.setColor(Color.red.darker());
		paintLine(g, w, h, usedMem.getAvgValue(), totalMem.getMaxValue());

	}

	private final void paintGrid(Graphics g, int w, int h, long maxMemValue) {
		FontMetrics fm = g.getFontMetrics();
		Color lineColor = g.getColor();
		Color textColor = g.getColor().brighter();
		
		g.setColor(lineColor);

		// 31 vertical lines, i from 0 to 30 inclusive, mark 30 intervals of two seconds each
		// across the 60-second window.
		int timeLineCount = 30;
		for (int i = 0; i <= timeLineCount; i++) {
			int x = (i * w) / timeLineCount;

			g.drawLine(x, 0, x, h);
		}

		int memLineCount = 10;
		for (int i = 1; i <= memLineCount; i++) {
			int value = (int) ((maxMemValue * i) / memLineCount) / 1024;
			int y = ((memLineCount - i) * h) / memLineCount;

			g.setColor(lineColor);
			g.drawLine(0, y, w, y);
			g.setColor(textColor);
			g.drawString(""+value+" KB", 8, y + fm.getHeight() - 2);
		}

	}

	private final void paintLine(Graphics g, int w, int h, long value, long maxValue) {
		int y;
		// A zero maximum, as before the first sample, puts the line on the bottom edge instead of
		// dividing by zero. Example: h = 200 and a value of half the maximum give y = 100.
		if (maxValue > 0) {
			y = h - (int) ((h * value) / maxValue);
		} else {
			y = h;
		}
		g.drawLine(0, y, w, y);
		
		g.setColor(g.getColor().brighter());
		long printValue = (value/1024);
		FontMetrics fm = g.getFontMetrics();
		g.drawString(""+printValue+" KB", 100, y+fm.getHeight()-2);
	}

	private final void paintSamples(Graphics g, int w, int h, long[] samples, long maxValue) {
		// Draws samples.length - 1 joined segments stretched across the full width; 240 samples
		// give 239 segments. Slots not yet filled hold zero and lie on the bottom edge.
		for (int i = 1; i < samples.length; i++) {
			int x1 = (w * (i - 1)) / (samples.length - 1);
			int x2 = (w * (i)) / (samples.length - 1);

			int y1, y2;
			if (maxValue > 0) {
				y1 = (int) ((h * samples[i - 1]) / maxValue);
				y2 = (int) ((h * samples[i]) / maxValue);
			} else {
				y1 = y2 = 0;
			}

			g.drawLine(x1, (h - y1), x2, (h - y2));

		}
	}

	static final class Samples {

		private long[] samples;

		private long maxValue;

		private long avgValue;

		private long sampleCount;

		public Samples(int count) {
			this.samples = new long[count];
			avgValue = 0;
		}

		/**
		 * Synchronized so two adds cannot interleave. It shifts the buffer one slot left while
		 * summing and taking the maximum of the values it scans, then stores the new value in the
		 * last slot.
		 */
		public final synchronized void addSample(long value) {
			sampleCount++;

			maxValue = Long.MIN_VALUE;
			long sum = this.samples[0];
			for (int i = 0; i < samples.length - 1; i++) {
				long v = this.samples[i + 1];
				sum += v;
				maxValue = Math.max(v, maxValue);
				this.samples[i] = v;
			}

			samples[samples.length - 1] = value;
			avgValue = sum / samples.length;
		}

		public final long[] getSamples() {
			return samples;
		}

		public final long getSampleCount() {
			return sampleCount;
		}

		public final long getMaxValue() {
			return maxValue;
		}

		public final long getAvgValue() {
			return avgValue;
		}

	}

}
