package de.melvelor.register.cftool.datasource.util;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractEnumerationData;
import de.melvelor.uibuilder.datamodel.datasource.types.EnumerationConstraintImpl;

/**
 * {@link EnumerationData}-implementation that delegates to an associated
 * {@link SelectionModel} instance.
 */
public class EnumerationDataImpl extends AbstractEnumerationData implements
		Listenable.Listener<Integer> {
	private final SelectionModel selectionModel;

	/**
	 * Standard-constructor.
	 * 
	 * @param anId
	 *            the {@link ID}
	 * @param aSelectionModel
	 *            the model providing access to the underlying selection
	 * @param anEnumeration
	 *            provides a (String-)representation for enumeration based
	 *            constraints.
	 */
	public EnumerationDataImpl(final ID anId,
			final SelectionModel aSelectionModel, final String[] anEnumeration) {
		// Labelled variant: the entry count is taken from the selection model's size at
		// construction. Later size changes in the model are not reflected.
		super(anId, anEnumeration);
		this.selectionModel = aSelectionModel;
		getConstraintChangeable().change(
				new EnumerationConstraintImpl(true, anEnumeration,
						aSelectionModel.getSize()));
		addAsListenerAndUpdateValue(aSelectionModel);
	}

	/**
	 * Standard-constructor.
	 * 
	 * @param anId
	 *            the {@link ID}
	 * @param aSelectionModel
	 *            the model providing access to the underlying selection
	 */
	public EnumerationDataImpl(final ID anId,
			final SelectionModel aSelectionModel) {
		// Unlabelled variant: the index base is 0, and the model size is passed as the second
		// bound and as the entry count.
		super(anId, 0, aSelectionModel.getSize());
		this.selectionModel = aSelectionModel;
		getConstraintChangeable().change(
				new EnumerationConstraintImpl(false, new String[] {},
						aSelectionModel.getSize()));

		addAsListenerAndUpdateValue(aSelectionModel);
	}

	/**
	 * Helper method: Attaches this {@link EnumerationDataImpl} as listener to
	 * the {@link SelectionModel} and updates the value
	 * 
	 * @param aSelectionModel
	 */
	private void addAsListenerAndUpdateValue(
			final SelectionModel aSelectionModel) {
		// The listener goes first, then the model's current index is pushed. From then on every
		// value change reaches setIndex.
		super.getValueListenable().addListener(this);
		// We have to update the value of this datasource
		getValueChangeable().change(new Integer(aSelectionModel.getIndex()));
	}

	/**
	 * {@inheritDoc}
	 */
	public void changed(Integer property) {
		// The index is handed to the model unchanged, and the model treats it as zero-based.
		this.selectionModel.setIndex(property);
	}
}
