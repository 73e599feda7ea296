/*
 * Immutable bundle tying one acknowledge writer and one response reader to a slot number. toString
 * shows only the class name and the number, for example AcknowledgeEntry-3.
 */
package de.melvelor.connectivity.impl.write;

/**
 * One acknowledge slot: the writer of its acknowledge element, the reader of its response element
 * and its number (the array index of both elements).
 */
final class AcknowledgeEntry {

	private final AcknowledgeWriter acknowledgeWriter;
	private final AcknowledgeResponseReader acknowledgeResponseReader;
	private final int acknowledgeEntryNumber;

	AcknowledgeEntry(AcknowledgeWriter acknowledgeWriter, AcknowledgeResponseReader acknowledgeResponseReader,
			int acknowledgeEntryNumber) {
		this.acknowledgeWriter = acknowledgeWriter;
		this.acknowledgeResponseReader = acknowledgeResponseReader;
		this.acknowledgeEntryNumber = acknowledgeEntryNumber;
	}

	AcknowledgeWriter getAcknowledgedWriter() {
		return acknowledgeWriter;
	}

	AcknowledgeResponseReader getAcknowledgeResponseReader() {
		return acknowledgeResponseReader;
	}

	int getAcknowledgeEntryNumber() {
		return acknowledgeEntryNumber;
	}

	@Override
	public String toString() {
		return AcknowledgeEntry.class.getSimpleName() + "-" + acknowledgeEntryNumber;
	}
}
