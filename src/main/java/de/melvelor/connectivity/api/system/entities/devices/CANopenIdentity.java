/*
 * Holds the four CANopen identity values of a box as an immutable value and orders them field by
 * field, vendor first. Equality and hashing use the same four fields as compareTo, so identities
 * act the same as keys in hash-based and sorted collections.
 */
package de.melvelor.connectivity.api.system.entities.devices;

/**
 * CANopen identity object of a box: vendor id, product code, revision and serial number.
 * Ordered by vendor, product, revision, serial.
 */
public final class CANopenIdentity implements Comparable<CANopenIdentity> {

	private final long vendorId;
	private final long productCode;
	private final long revisionNumber;
	private final long serialNumber;

	public CANopenIdentity(long vendorId, long productCode, long revisionNumber, long serialNumber) {
		this.vendorId = vendorId;
		this.productCode = productCode;
		this.revisionNumber = revisionNumber;
		this.serialNumber = serialNumber;
	}

	public long getVendorId() {
		return vendorId;
	}

	public long getProductCode() {
		return productCode;
	}

	public long getRevisionNumber() {
		return revisionNumber;
	}

	public long getSerialNumber() {
		return serialNumber;
	}

	/**
	 * @return true if the other identity has the same vendor and product code (revision and
	 *         serial number aside)
	 */
	public boolean representsSameProductAs(CANopenIdentity other) {
		return other != null && vendorId == other.vendorId && productCode == other.productCode;
	}

	@Override
	public int compareTo(CANopenIdentity o) {
		// Each later field decides only when all earlier ones tie; e.g. vendor 2 sorts before
		// vendor 3 whatever the product codes are.
		int c = Long.compare(vendorId, o.vendorId);
		if (c == 0) {
			c = Long.compare(productCode, o.productCode);
		}
		if (c == 0) {
			c = Long.compare(revisionNumber, o.revisionNumber);
		}
		if (c == 0) {
			c = Long.compare(serialNumber, o.serialNumber);
		}
		return c;
	}

	@Override
	public boolean equals(Object obj) {
		// Equal exactly when compareTo returns 0, which keeps equals consistent with the ordering.
		return obj instanceof CANopenIdentity && compareTo((CANopenIdentity) obj) == 0;
	}

	@Override
	public int hashCode() {
		// Combines the four field hashes as a base-31 polynomial with vendor highest; int overflow
		// simply wraps.
		return Long.hashCode(vendorId) * 31 * 31 * 31 + Long.hashCode(productCode) * 31 * 31
				+ Long.hashCode(revisionNumber) * 31 + Long.hashCode(serialNumber);
	}

	@Override
	public String toString() {
		// Prints each field as lowercase hexadecimal without leading zeros.
		return "[CANopenIdentity(vendorId=0x" + Long.toHexString(vendorId) + ", productCode=0x" + Long.toHexString(productCode)
				+ ", revisionNumber=0x" + Long.toHexString(revisionNumber) + ", serialNumber=0x" + Long.toHexString(serialNumber) + ")]";
	}
}
