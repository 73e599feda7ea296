/*
 * Owns a write variable for one element of the acknowledge boolean array and writes it out at
 * once. The constructor creates the variable and resets it to false through a mass writer of its
 * own. acknowledgeMassWrite sets the variable to true, adds it to the caller's mass writer and
 * sends that batch immediately, so the flag goes out together with the caller's queued data.
 */
package de.melvelor.connectivity.impl.write;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;

final class AcknowledgeWriter {

	private final WriteableBool writer;
	private final WriteService writeService;
	private final int acknowledgeEntryNumber;

	AcknowledgeWriter(WriteService writeService, String acknowledgeVarName, int acknowledgeEntryNumber)
			throws ConnectivityException {
		super();
		this.writeService = writeService;
		this.acknowledgeEntryNumber = acknowledgeEntryNumber;
		this.writer = writeService.newWriteVariable(WriteableBool.class, acknowledgeVarName,
				new int[] { this.acknowledgeEntryNumber });
		reset();
	}

	void acknowledgeMassWrite(MassWriterImpl massWriter) throws ConnectivityException {
		writer.setValue(true);
		massWriter.addToMassWriter(writer);
		massWriter.directMassWrite();
	}

	void reset() throws ConnectivityException {
		writer.setValue(false);
		// The cast requires the write service to hand out MassWriterImpl instances.
		MassWriterImpl localMassWriter = (MassWriterImpl) writeService.newMassWriter();
		localMassWriter.addToMassWriter(writer);
		localMassWriter.directMassWrite();
	}

	@Override
	public String toString() {
		return AcknowledgeWriter.class.getSimpleName() + "-" + acknowledgeEntryNumber;
	}

}
