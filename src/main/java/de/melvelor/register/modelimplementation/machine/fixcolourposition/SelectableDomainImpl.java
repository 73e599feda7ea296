/*
 * Narrows the full set of fix colour positions to the selectable ones with a chain of three
 * filters and publishes the result. Participation and processing category values reach the filters
 * through listeners handed out per position. The number of leading positions to keep is set
 * separately.
 */
package de.melvelor.register.modelimplementation.machine.fixcolourposition;

import de.melvelor.loosecoupling.collectionfilter.ChainedCollectionFilterBuilder;
import de.melvelor.loosecoupling.collectionfilter.CollectionFilter;
import de.melvelor.loosecoupling.collectionfilter.PredicateBasedCollectionFilter;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.model.elements.machineunit.Participation;
import de.melvelor.register.model.elements.machineunit.ProcessingCategory;

import java.util.Collection;

public class SelectableDomainImpl {
	
	private final CollectionFilter<FixColourPosition> domainToSelectableFilter;
	
	private final PredicateBasedCollectionFilter<FixColourPosition, Participation> passIfParticipatesFilter = new PredicateBasedCollectionFilter<>(new PassIfParticipatesPredicate());
	private final FirstNFixColourPositionsFilter firstNFixColourPositionsFilter = new FirstNFixColourPositionsFilter();
	private final PredicateBasedCollectionFilter<FixColourPosition, ProcessingCategory> passIfProcessingCategoryIsPrinterFilter = new PredicateBasedCollectionFilter<>(new PassIfProcessingCategoryIsPrinterPredicate());
	
	public SelectableDomainImpl() {
		// Order matters: the first N are counted among participating positions only, and the
		// printer check runs afterwards, so fewer than N can remain. Example: positions 1 to 4
		// participate and N = 2 leaves 1 and 2; if 2 is not a printer, only 1 is selectable.
		domainToSelectableFilter = ChainedCollectionFilterBuilder.buildChainWithFiltersInInvokationOrder(
				passIfParticipatesFilter,
				firstNFixColourPositionsFilter,
				passIfProcessingCategoryIsPrinterFilter
				);
	}
	

	public void setDomain(Collection<FixColourPosition> domain) {
		domainToSelectableFilter.setUnfilteredCollection(domain);
	}


	public void setNumberOfFirstFixColourPositionsToPass(
			int numberOfFirstFixColourPositionsToPass) {
		// Until this is called, N is 0 and nothing passes the chain.
		firstNFixColourPositionsFilter.setNumberOfFirstFixColourPositionsToPass(numberOfFirstFixColourPositionsToPass);
	}


	public Listenable<Collection<FixColourPosition>> getSelectableDomainListenable() {
		return domainToSelectableFilter.getFilteredCollectionListenable();
	}


	public Listenable.Listener<Participation> getParticipationListenerForFixColourPosition(
			FixColourPosition fixColourPosition) {
		return passIfParticipatesFilter.getPropertyListenerForElement(fixColourPosition);
	}


	public Listenable.Listener<ProcessingCategory> getProcessingCategoryListenerForFixColourPosition(
			FixColourPosition fixColourPosition) {
		return passIfProcessingCategoryIsPrinterFilter.getPropertyListenerForElement(fixColourPosition);
	}



}
