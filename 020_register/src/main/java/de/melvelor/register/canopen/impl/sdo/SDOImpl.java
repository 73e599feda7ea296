/*
 * Describes one SDO (its index, its access flags and the transfer-object class it maps to) and
 * collects its elements in a set sorted by subindex.
 */
package de.melvelor.register.canopen.impl.sdo;

import de.melvelor.connectivity.api.canopen.sdo.SDO;
import de.melvelor.connectivity.api.canopen.sdo.SDOElement;

import java.util.Set;
import java.util.TreeSet;

public class SDOImpl implements SDO {

	private final String identifier;
	private final long index;
	private final Class<?> transferObject;

	private final boolean isReadAccess;
	private final boolean isWriteAccess;
	private final boolean isCompleteAccess;

	private Set<SDOElement> sdoElementsSet;

	public SDOImpl(final String identifier, final long index, final Class<?> transferObject, final boolean isReadAccess,
			final boolean isWriteAccess, final boolean isCompleteAccess) {
		this.identifier = identifier;
		this.index = index;
		this.transferObject = transferObject;

		this.isReadAccess = isReadAccess;
		this.isWriteAccess = isWriteAccess;
		this.isCompleteAccess = isCompleteAccess;
		// A TreeSet uses the elements' natural ordering, so each added element must be comparable
		// with the others. SDOElementImpl compares only against SDOElementImpl, so adding any
		// other SDOElement type fails with a ClassCastException.
		sdoElementsSet = new TreeSet<SDOElement>();
	}

	/**
	 * An element whose subindex is already present is dropped without notice, because the set's
	 * add returns false and that result is ignored.
	 */
	public void addSDOElement(final SDOElement sdoElement) {
		sdoElementsSet.add(sdoElement);
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public long getIndex() {
		return index;
	}

	@Override
	public Class<?> getTransferObject() {
		return transferObject;
	}

	@Override
	public boolean isCompleteAccess() {
		return isCompleteAccess;
	}

	@Override
	public boolean isReadAccess() {
		return isReadAccess;
	}

	@Override
	public boolean isWriteAccess() {
		return isWriteAccess;
	}

	@Override
	public Set<SDOElement> getSDOElements() {
		return sdoElementsSet;
	}

}
