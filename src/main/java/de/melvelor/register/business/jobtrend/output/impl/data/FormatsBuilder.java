/*
 * Turns a raw producer format counter into a continuous Formats value. It removes a start offset,
 * subtracts the counts made while the web is not transported, and adds back counter wrap-arounds.
 * While transport is off, the value stays frozen at its last web-transport result.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

public class FormatsBuilder {
	private static final int maxBackwardCountering = 10;

	private int lastProducerFormats;
	private int overflowsDifferencies;
	private int noWebTransportStart;
	private int webTransportOverflowsDifferencies;
	private int webTransportDifferences;
	private int formatOffset;
	private Formats currentFormats;

	public FormatsBuilder() {
		overflowsDifferencies = 0;
		noWebTransportStart = -1;
		webTransportDifferences = 0;
		formatOffset = 0;
		currentFormats = null;
	}

	void setFormatOffset(int formatOffset) {
		this.formatOffset = formatOffset;
	}

	private void handleOverflow(int newProducerFormats) {
		// A drop of fewer than maxBackwardCountering counts is treated as jitter, not a wrap. So
		// 105 followed by 98 only moves lastProducerFormats, while 9999 followed by 5 counts as a
		// wrap and adds 10000.
		if (lastProducerFormats > newProducerFormats && newProducerFormats + maxBackwardCountering <= lastProducerFormats) {
			// only increment overflow differencies by max+1, when
			// lastProducerFormats is over overflow value and newProducerFormats is to old
			// (back jump in time)
			overflowsDifferencies += lastProducerFormats + 1;
			webTransportOverflowsDifferencies += lastProducerFormats + 1;
		}
		lastProducerFormats = newProducerFormats;
	}

	/**
	 * Example with an offset of 100: build(100, true) gives 0. build(150, false) returns that same
	 * 0 and remembers 150. build(170, true) adds 170-150=20 to webTransportDifferences and gives
	 * 170-100-20=50.
	 */
	Formats build(int newProducerFormats, boolean webTransport) {
		if (!webTransport) {
			if (noWebTransportStart == -1) {
				// new "no transport" phase detected
				if (getFormats() == null) {
					currentFormats = new Formats(newProducerFormats - formatOffset);
				}
				noWebTransportStart = newProducerFormats;
			}
			handleOverflow(newProducerFormats);
		} else {
			if (noWebTransportStart != -1) {
				// old "no transport" phase detected, create new webTransportOffset
				webTransportDifferences += newProducerFormats - (noWebTransportStart - webTransportOverflowsDifferencies);
				noWebTransportStart = -1;
				webTransportOverflowsDifferencies = 0;
			}
			handleOverflow(newProducerFormats);
			currentFormats = new Formats(newProducerFormats - formatOffset - webTransportDifferences + overflowsDifferencies);
			return currentFormats;
		}
		return getFormats();
	}

	Formats getFormats() {
		return currentFormats;
	}
}
