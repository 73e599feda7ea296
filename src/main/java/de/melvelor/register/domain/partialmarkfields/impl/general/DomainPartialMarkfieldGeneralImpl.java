/*
 * Package-private implementation of the general data of a line markfield, created only through
 * DomainPartialMarkfieldGeneralFactory. It forwards each of its three properties to the held
 * General, so the persistence object stays the one place where the values live.
 */
package de.melvelor.register.domain.partialmarkfields.impl.general;

import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialMarkFieldMarkfieldGeneral;
import de.melvelor.register.persistence.job.generated.General;

/**
 * Delegates name, number of marks and field direction to the wrapped General and keeps no copy.
 */
class DomainPartialMarkfieldGeneralImpl implements DomainPartialMarkFieldMarkfieldGeneral {

	private final General general;

	DomainPartialMarkfieldGeneralImpl(General aGeneral) {
		this.general = aGeneral;
	}

	@Override
	public String getName() {
		return general.getName();
	}

	@Override
	public void setName(String name) {
		general.setName(name);
	}

	@Override
	public long getNumberOfMarks() {
		// The setters accept any long, including zero or negative counts and directions.
		return general.getNumberOfMarks();
	}

	@Override
	public void setNumberOfMarks(long numberOfMarks) {
		general.setNumberOfMarks(numberOfMarks);
	}

	@Override
	public long getFieldDirection() {
		return general.getFieldDirection();
	}

	@Override
	public void setFieldDirection(long fieldDirection) {
		general.setFieldDirection(fieldDirection);
	}
}
