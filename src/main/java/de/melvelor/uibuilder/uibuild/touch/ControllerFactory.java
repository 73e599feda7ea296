package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.Tristateable;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.Data;
import de.melvelor.uibuilder.datamodel.DataPropertiesMapping;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.types.BooleanData;
import de.melvelor.uibuilder.datamodel.types.DataVisitor;
import de.melvelor.uibuilder.datamodel.types.EnumerationData;
import de.melvelor.uibuilder.datamodel.types.PartialSetData;
import de.melvelor.uibuilder.datamodel.types.RangeData;
import de.melvelor.uibuilder.datamodel.types.StringData;
import de.melvelor.uibuilder.uibuild.controller.ManyController;
import de.melvelor.uibuilder.uimodel.Button;
import de.melvelor.uibuilder.uimodel.Field;
import de.melvelor.uibuilder.uimodel.InputField;
import de.melvelor.uibuilder.uimodel.OutputField;
import de.melvelor.commons.i18n.II18N;

import javax.swing.JComponent;

/**
 * <p>A factory class for getting the correct {@link ManyController}
 * instances.</p>
 *
 * <p>It stores Touch specific references for a Controller that is under
 * construction, so the ControllerFactory can suppose that this values get
 * correctly set before
 * {@link #createInputController(Data, JComponent, InputField, Listenable)}
 * visits the data. It is not thread safe.</p>
 */
public class ControllerFactory {
	/**
	 * One visitor is reused for every input controller and its fields are overwritten on each
	 * call, which is why this factory is not thread safe.
	 */
	private final Factory factory;
	private final DataPropertiesMapping dataPropertiesMapping;
	private final II18N i18n;

	private ControllerFactory(final DataPropertiesMapping dataPropertiesMapping,
			final II18N i18n) {
		this.factory = new Factory();
		this.dataPropertiesMapping = dataPropertiesMapping;
		this.i18n = i18n;
	}

	public static ControllerFactory createFactory(final DataPropertiesMapping dataPropertiesMapping,
			final II18N i18n) {
		return new ControllerFactory(dataPropertiesMapping, i18n);
	}

	@SuppressWarnings("unchecked")
	public <T> ManyController<T> createInputController(final Data<T> data,
			final JComponent jComponent, final InputField field,
			final Listenable<boolean[]> selectionListenable) {
		// The visitor's fields must be set before accept, because every visit method reads them to
		// build the handlers.
		factory.jComponent = jComponent;
		factory.inputField = field;
		factory.selectionListenable = selectionListenable;
		factory.controller = null;
		// After accept, the visitor's controller holds the result. PartialSetData assigns nothing,
		// so null is returned for it.
		data.accept(factory);
		// The unchecked cast relies on each visit method building a controller typed like the
		// visited data.
		return (ManyController<T>) factory.controller;
	}

	/**
	 * <p>Creates a Controller that is dedicated to the given data object and
	 * is of the same type as the default input or default output. In contrast
	 * to a default controller, it has only one handler option for availability
	 * state output, the others are set to null.
	 * </p>
	 *
	 * @param data the data that represents the data point
	 * @param jComponent the TouchConnect ui element that represents the data
	 *            point
	 * @param selectionListenable the selection listenable that belongs to the
	 *            participant container the controller is part of to make
	 *            property broadcasts selection dependent
	 * @param <T> the total type of the controller to create
	 * @return a ManyController that can handle the given data point
	 */
	public <T> ManyController<T> createPartController(final Data<T> data,
			final Listenable<boolean[]> selectionListenable,
			final JComponent jComponent, final Field field) {
		// Part controllers get only an availability handler. Any field that is not an OutputField
		// is cast to InputField, so other Field kinds throw ClassCastException.
		if (field instanceof OutputField) {
			return new ManyController<T>(data.getID(), selectionListenable,
				null, null, null, new OutputAvailabilityStateHandler(jComponent));
		} else {
			return new ManyController<T>(data.getID(), selectionListenable,
				null, null, null, new InputAvailabilityStateHandler(
						jComponent, ((InputField) field).isEditable()));
		}
	}

	/**
	 * <p>Creates a correct OutputController for the given data object.</p>
	 *
	 * <p>It does not require to know the field, because if an
	 * {@link OutputField} is requested, there are only a few things that can
	 * be informed of by a {@link ManyController} and they do not depend on
	 * the field. These are e.g. constraints, that are not really used in an
	 * output field.
	 * </p>
	 *
	 * @param data the data that represents the data point
	 * @param jComponent the TouchConnect ui element that represents the data
	 *   point
	 * @param selectionListenable the selection listenable that belongs to the
	 *   participant container the controller is part of to make property
	 *   broadcasts selection dependent
	 * @param <T> the total type of the controller to create
	 * @return an OutputController for the given data object
	 */
	public <T> ManyController<T> createOutputController(final Data<T> data,
			final JComponent jComponent,
			final Listenable<boolean[]> selectionListenable,
			final boolean hasText, final boolean hasIcon) {
		// jComponent must match the data: an ECheckBox for BooleanData and boolean-type
		// enumerations, an ELabel otherwise. A mismatch fails when the first value is written.
		if (data instanceof BooleanData) {
			return new ManyController(data.getID(),
				selectionListenable, null, 
				new BooleanOutputHandler((Tristateable) jComponent), null,
				new BooleanOutputAvailabilityStateHandler(jComponent));
		} else if (data instanceof EnumerationData) {
			if (((EnumerationData) data).isBooleanType()) {
				return new ManyController(data.getID(),
					selectionListenable, null,
					new EnumerationAsBooleanOutputHandler(
							(Tristateable) jComponent),
							null, new BooleanOutputAvailabilityStateHandler(
									jComponent));
			} else {
				// The prefix is looked up by data point ID and forms the i18n keys for label text
				// and icon paths.
				String enumerationKeyPrefix = dataPropertiesMapping
						.getEnumerationKeyPrefix(data.getID());
				return new ManyController(data.getID(),
					selectionListenable, null,
					new LabelEnumerationOutputHandler(
							(Tristateable) jComponent,
							hasText, hasIcon, enumerationKeyPrefix, i18n), null,
							new OutputAvailabilityStateHandler(
									jComponent));
			}
		} else {
			return new ManyController<T>(data.getID(),
				selectionListenable, null,
				new LabelStringOutputHandler<T>((Tristateable) jComponent), null,
				new OutputAvailabilityStateHandler(jComponent));
		}
	}

	public ManyController<Void> createButtonController(final ID actionId,
			final EButton eButton, final Button button,
			final Listenable<boolean[]> selectionListenable) {
		eButton.setText(i18n.getString(button.getText()));
		// A button only emits actions. It is enabled only while the state is ENABLED and the
		// button model is editable.
		ManyController<Void> result = new ManyController<Void>(actionId,
			selectionListenable, new ActionEventInputHandler(eButton), null, 
			null, new InputAvailabilityStateHandler(
					eButton, button.isEditable()));
		return result;
	}

	public ManyController<Boolean> createPanelController(
			final Condition condition, final JComponent jComponent,
			final Listenable<boolean[]> selectionListenable) {
		// Panels only receive the condition's Boolean output; no input, constraint or availability
		// handler is attached.
		return new ManyController<Boolean>(condition.getID(),
			selectionListenable, null,
			new VisibleIfTrueOutputHandler(jComponent), null, null);
	}

	/**
	 * Builds the input controller for the visited data type. Each visit casts jComponent to the
	 * widget that type needs: ECheckBox for booleans and boolean-type enumerations, EComboBox for
	 * other enumerations, ETextFieldDouble for ranges and ETextField for strings.
	 */
	private class Factory implements DataVisitor {
		ManyController<?> controller;
		JComponent jComponent;
		InputField inputField;
		Listenable<boolean[]> selectionListenable;

		@Override
		public void visit(final BooleanData boolData) {
			controller = new ManyController<Boolean>(boolData.getID(),
				selectionListenable, new BooleanInputHandler((ECheckBox) jComponent), 
				new BooleanOutputHandler((Tristateable) jComponent),
				null, new InputAvailabilityStateHandler(
						jComponent, inputField.isEditable()));
		}

		@Override
		public void visit(final EnumerationData enumerationData) {
			if (enumerationData.isBooleanType()) {
				// Boolean-type enumerations use a checkbox that yields 0 or 1, so no constraint
				// handler fills options.
				controller = new ManyController<Integer>(enumerationData.getID(),
					selectionListenable,
					new EnumerationAsBooleanInputHandler((ECheckBox) jComponent),
					new EnumerationAsBooleanOutputHandler((Tristateable) jComponent),
					null, new InputAvailabilityStateHandler(
							jComponent, inputField.isEditable()));
			} else {
				String enumerationKeyPrefix = dataPropertiesMapping
						.getEnumerationKeyPrefix(enumerationData.getID());
				// The constraint handler fills the combo box items, and the output handler selects
				// by index among them. A value can only be selected once the items exist.
				controller = new ManyController<Integer>(enumerationData.getID(),
					selectionListenable, new EnumerationInputHandler((EComboBox) jComponent), 
					new EnumerationOutputHandler((Tristateable) jComponent), 
					new EnumerationConstraintsHandler(
							(EComboBox) jComponent, enumerationKeyPrefix, i18n),
							new InputAvailabilityStateHandler(
									jComponent, inputField.isEditable()));
			}
		}

		@Override
		public void visit(final PartialSetData partialSetData) {
			// Not handled.
		}

		@Override
		public void visit(final RangeData rangeData) {
			// Range values are integers even though the field edits doubles; input is truncated
			// toward zero.
			controller = new ManyController<Integer>(rangeData.getID(),
				selectionListenable, new IntegerInputHandler((ETextFieldDouble) jComponent),
				new IntegerOutputHandler((Tristateable) jComponent),
				new RangeContraintsHandler((ETextFieldDouble) jComponent),
				new InputAvailabilityStateHandler(jComponent, inputField.isEditable()));
		}

		@Override
		public void visit(final StringData stringData) {
			controller = new ManyController<String>(stringData.getID(),
				selectionListenable, new StringInputHandler((ETextField) jComponent), 
				new StringOutputHandler((Tristateable) jComponent),
				null, new InputAvailabilityStateHandler(
						jComponent, inputField.isEditable()));
		}
	}
}
