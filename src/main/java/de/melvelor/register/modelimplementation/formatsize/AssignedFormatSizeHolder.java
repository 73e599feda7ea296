/*
 * Holds the selected AssignedFormatSize together with its fixed domain of FIRST and SECOND, each
 * in its own property manager. The domain is written once in the constructor. It is then exposed
 * both as the enumeration and as the selectable set, so both listenables report the same
 * collection. The value changes only through select and is read through getValue or its
 * listenable.
 */
package de.melvelor.register.modelimplementation.formatsize;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.selectable.types.enumeration.EnumerationProvider;
import de.melvelor.loosecoupling.selectable.types.enumeration.SelectableEnumerationProvider;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.model.elements.formatsize.AssignedFormatSize;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

class AssignedFormatSizeHolder implements
		ValueProvider<AssignedFormatSize>,
		SelectionFacility<AssignedFormatSize>,
		EnumerationProvider<AssignedFormatSize>,
		SelectableEnumerationProvider<AssignedFormatSize> {
	
	private final DefaultPropertyManager<AssignedFormatSize> valueManager
		= new DefaultPropertyManager<AssignedFormatSize>(AssignedFormatSizeHolder.class.getSimpleName() + "-ValueManager");
	private final DefaultPropertyManager<Collection<AssignedFormatSize>> domainManager
		= new DefaultPropertyManager<Collection<AssignedFormatSize>>(AssignedFormatSizeHolder.class.getSimpleName() + "-DomainManager");

	/**
	 * Fills the domain before any caller can observe it, so both domain listenables see this
	 * two-element set from construction on.
	 */
	AssignedFormatSizeHolder() {
		Set<AssignedFormatSize> domain = new HashSet<AssignedFormatSize>();
		domain.add(AssignedFormatSize.FIRST);
		domain.add(AssignedFormatSize.SECOND);
		this.domainManager.getChangeable().change(domain);
	}

	@Override
	public AssignedFormatSize getValue() {
		return this.getValueListenable().readAdmitNullValue();
	}

	public Listenable<AssignedFormatSize> getValueListenable() {
		return this.valueManager.getListenable();
	}

	@Override
	public void select(AssignedFormatSize selectionCandidate) {
		this.valueManager.getChangeable().change(selectionCandidate);
	}

	public Listenable<Collection<AssignedFormatSize>> getEnumerationListenable() {
		return this.domainManager.getListenable();
	}

	public Listenable<Collection<AssignedFormatSize>> getSelectableListenable() {
		return this.domainManager.getListenable();
	}
}
