/*
 * Builds a number spinner whose editor is a ValueDisplay panel: a read-only title label above a
 * value label that shows the formatted value plus unit. ESpinnerUI lays the decrease button left
 * and the increase button right of that display. The display listens to the spinner itself, not to
 * the model, so it keeps following the value after setModel. The title, unit and format setters
 * all call display.update(), which rebuilds both label texts from the current spinner state.
 */
package de.melvelor.touch;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicSpinnerUI;

/**
 * Touch spinner: touch sized increase and decrease buttons and a display of the value with its
 * title above and its unit behind it. The value is shown with the spinner's number format.
 */
public class ESpinner extends JSpinner {

	private static final long serialVersionUID = 1L;

	private NumberFormat numberFormat;
	private String title = "";
	private String unit = "";
	/**
	 * This field stays null while the JSpinner constructor runs, which is why the overrides below
	 * check it for null.
	 */
	private final ValueDisplay display;

	public ESpinner() {
		this(NumberFormat.getInstance());
	}

	public ESpinner(NumberFormat numberFormat) {
		// During this call JSpinner asks createEditor for an editor while display is still null,
		// so a standard editor is made first and then replaced below.
		super(new SpinnerNumberModel());
		this.numberFormat = numberFormat;
		display = new ValueDisplay();
		setEditor(display);
		setOpaque(false);
		setBorder(null);
		// Fills the labels for the initial model value, because the listener only reacts to later
		// changes.
		display.update();
	}

	@Override
	public void updateUI() {
		// Every UI update installs a fresh ESpinnerUI, so the custom buttons and layout survive a
		// look-and-feel change.
		setUI(new ESpinnerUI());
	}

	@Override
	protected JComponent createEditor(SpinnerModel model) {
		// The value display is set by the constructor.
		return display != null ? display : super.createEditor(model);
	}

	@Override
	public void setModel(SpinnerModel model) {
		super.setModel(model);
		if (display != null) {
			// The display is set again so it stays the editor after the model is replaced, and it
			// is refreshed because the new model can hold a different value.
			setEditor(display);
			display.update();
		}
	}

	public NumberFormat getNumberFormat() {
		return numberFormat;
	}

	public void setNumberFormat(NumberFormat numberFormat) {
		this.numberFormat = numberFormat;
		display.update();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		display.update();
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
		display.update();
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		// The display covers the center of the spinner and gets the mouse there, so the tooltip is
		// passed on to it.
		display.setToolTipText(text);
	}

	/**
	 * Shows title, value and unit and follows the changes of the value.
	 */
	private class ValueDisplay extends EPanel implements ChangeListener {
		private static final long serialVersionUID = 1L;
		private final ELabel titleLabel = new ELabel();
		private final ELabel valueLabel = new ELabel();

		ValueDisplay() {
			super(new BorderLayout());
			setBackground(MelvelorColor.getTextFieldBackgroundColor());
			setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
			titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
			titleLabel.setFont(MelvelorFont.MELVELOR_10_PLAIN);
			valueLabel.setHorizontalAlignment(SwingConstants.CENTER);
			valueLabel.setFont(MelvelorFont.getTextFieldTextFont());
			add(titleLabel, BorderLayout.NORTH);
			add(valueLabel, BorderLayout.CENTER);
			// Listening to the spinner rather than to the model keeps the display working across
			// model changes, since JSpinner forwards model changes to its own listeners.
			ESpinner.this.addChangeListener(this);
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			update();
		}

		/**
		 * For example, a value of 12.5, a format that prints "12.5" and unit "mm" give "12.5 mm".
		 * A null value gives an empty text without the unit. A non-number value, or a number when
		 * no format is set, uses toString().
		 */
		void update() {
			Object value = ESpinner.this.getValue();
			String text;
			if (value == null) {
				text = "";
			}
			else if (value instanceof Number && numberFormat != null) {
				text = numberFormat.format(value);
			}
			else {
				text = value.toString();
			}
			if (unit != null && !unit.isEmpty() && !text.isEmpty()) {
				text = text + " " + unit;
			}
			valueLabel.setText(text);
			titleLabel.setText(title);
			// An empty title hides the label, so the BorderLayout gives its height to the value
			// label.
			titleLabel.setVisible(title != null && !title.isEmpty());
		}

		@Override
		public void setEnabled(boolean enabled) {
			// The labels are disabled together with the panel so that they are drawn in their
			// disabled look.
			super.setEnabled(enabled);
			titleLabel.setEnabled(enabled);
			valueLabel.setEnabled(enabled);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (display != null) {
			display.setEnabled(enabled);
		}
	}

	/**
	 * Lays the decrease button left and the increase button right of the value.
	 */
	private static class ESpinnerUI extends BasicSpinnerUI {
		@Override
		protected Component createNextButton() {
			EButton button = new EButton(IconNames.SPINNER_INCREASE, IconNames.BASE_SPINNER);
			button.setName("Spinner.nextButton");
			// Installs the standard listeners of the basic UI, so holding the button steps
			// repeatedly.
			installNextButtonListeners(button);
			return button;
		}

		@Override
		protected Component createPreviousButton() {
			EButton button = new EButton(IconNames.SPINNER_DECREASE, IconNames.BASE_SPINNER);
			button.setName("Spinner.previousButton");
			installPreviousButtonListeners(button);
			return button;
		}

		@Override
		protected java.awt.LayoutManager createLayout() {
			// BasicSpinnerUI adds its parts with the constraints "Next", "Previous" and "Editor".
			// These are mapped to BorderLayout regions with a 2 px horizontal gap; other
			// constraints pass through unchanged.
			return new BorderLayout(2, 0) {
				private static final long serialVersionUID = 1L;

				@Override
				public void addLayoutComponent(Component comp, Object constraints) {
					if ("Next".equals(constraints)) {
						super.addLayoutComponent(comp, BorderLayout.EAST);
					}
					else if ("Previous".equals(constraints)) {
						super.addLayoutComponent(comp, BorderLayout.WEST);
					}
					else if ("Editor".equals(constraints)) {
						super.addLayoutComponent(comp, BorderLayout.CENTER);
					}
					else {
						super.addLayoutComponent(comp, constraints);
					}
				}
			};
		}
	}
}
