/*
 * Decodes a nonzero link status byte into the error flags set in its lower nibble and the ports
 * set in its upper nibble. The constructor fills both lists once, testing each enum constant's
 * mask against the bits in enum declaration order.
 */
package de.melvelor.connectivity.twincat.ethercat;

import de.melvelor.connectivity.api.ethercat.LinkStatusError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ErrorLinkStatusImpl implements LinkStatusError {
	public ErrorLinkStatusImpl(int linkStatusBits) {
		statusList = new ArrayList<Status>();
		portList = new ArrayList<Port>();
		createPortListFromBits(linkStatusBits);
		createStatusListFromBits(linkStatusBits);
	}

	private static int maskFromPort(Port port) {
		switch (port) {
		case A:
			return 0x10;
		case B:
			return 0x20;
		case C:
			return 0x40;
		case D:
			return 0x80;
		}
		// Reached only by an enum constant without a case; its mask of zero never matches any
		// bits.
		return 0x00;
	}

	private void createPortListFromBits(int bits) {
		portList.clear();
		for (Port port : Port.values()) {
			// Example: bits 0x24 give port B, and the status loop gives LINK_MISSING; bits above
			// 0xFF match no mask.
			if ((maskFromPort(port) & bits) > 0) {
				portList.add(port);
			}
		}
	}

	private static int maskFromStatus(Status status) {
		switch (status) {
		case NOT_PRESENT:
			return 0x1;
		case NO_COMMUNICATION:
			return 0x2;
		case LINK_MISSING:
			return 0x4;
		case ADDITIONAL_LINK:
			return 0x8;
		}
		return 0x0;
	}

	private void createStatusListFromBits(int bits) {
		statusList.clear();
		for (Status status : Status.values()) {
			if ((maskFromStatus(status) & bits) > 0) {
				statusList.add(status);
			}
		}
	}

	@Override
	public String toString() {
		return Arrays.toString(statusList.toArray()) + ", " + Arrays.toString(portList.toArray());
	}

	private final List<Status> statusList;
	private final List<Port> portList;

	public Port[] getPort() {
		// Returns a new array on each call, so callers cannot change the stored list through it.
		return portList.toArray(new Port[0]);
	}

	public Status[] getStatus() {
		return statusList.toArray(new Status[0]);
	}
}
