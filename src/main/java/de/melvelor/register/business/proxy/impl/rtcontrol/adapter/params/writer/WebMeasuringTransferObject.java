package de.melvelor.register.business.proxy.impl.rtcontrol.adapter.params.writer;

/**
 *  This is a composite interface of all types of position lookup.
 *
 */
public interface WebMeasuringTransferObject {

	/** The register sequence reference position of the rt adapter */
	public PositionLookupTransferObject getReferenceSeqLookup();

	/** The fix reference position of the (virtual) unit that is controlled by the rt adapter */
	public PositionLookupTransferObject getReferenceFixLookup();

	/** The position of the measuring mark, scanned by the measuring sensor of the adapter. */
	public PositionLookupTransferObject getMeasuringLookup();


}
