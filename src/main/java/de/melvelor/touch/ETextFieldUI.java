/*
 * Styles and wires a touch text field when the look is installed, and paints its background from
 * static icons that every instance shares and loads once. A property listener keeps three things
 * current: on a new touch model it moves the touch handler from the old model to the new one, on a
 * password change it rebuilds the views, and on a keyboard icon change it repaints. Password
 * fields get an echo view that draws stars and measures caret and mouse positions by star width.
 * uninstallUI undoes the listeners that installUI adds.
 */
package de.melvelor.touch;

import de.macio.commons.gui.TripleIconHorizontal;
import de.melvelor.commons.i18n.IconCache;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.FieldView;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.View;

/**
 * UI of the touch text field: paints the entry field shape for the state of the field's touch
 * model, links the touch model to mouse and focus through an {@link ETextFieldTouchEventHandler}
 * (which opens the keyboard dialog) and hides the text of password fields.
 */
public class ETextFieldUI extends BasicTextFieldUI {

	private static final String PATH = "/de/melvelor/touch/";
	/**
	 * Static and shared by all fields; initIcons fills these on the first installUI.
	 */
	private static TripleIconHorizontal enabledIcon;
	private static TripleIconHorizontal selectedIcon;
	private static TripleIconHorizontal pressedIcon;
	private static TripleIconHorizontal disabledIcon;
	private static Icon keyboardIcon;

	private ETextField textField;
	private ETextFieldTouchEventHandler touchHandler;
	/**
	 * The model the handler was added to, kept so the handler can be removed from that model even
	 * after the field holds another.
	 */
	private ButtonModel handledModel;

	private final PropertyChangeListener propertyListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			String name = evt.getPropertyName();
			if ("touchModel".equals(name)) {
				// The event comes before the field holds the new model.
				uninstallTouchHandler();
				installTouchHandler((ButtonModel) evt.getNewValue());
			}
			else if (ETextField.PROPERTY_PASSWORD.equals(name)) {
				// Rebuilding the views makes the base class call create() again, which switches
				// between EchoView and the normal view.
				modelChanged();
			}
			else if ("keyboardIcon".equals(name)) {
				textField.repaint();
			}
		}
	};

	public static ComponentUI createUI(JComponent c) {
		return new ETextFieldUI();
	}

	@Override
	public void installUI(JComponent c) {
		// Set before super.installUI, which builds the views through create(), so a password field
		// gets EchoView from the start.
		textField = (ETextField) c;
		super.installUI(c);
		initIcons();
		textField.setOpaque(false);
		textField.setFont(MelvelorFont.getTextFieldTextFont());
		textField.setForeground(MelvelorColor.getTextColor());
		textField.setDisabledTextColor(MelvelorColor.getDisabledTextColor());
		textField.setCaretColor(MelvelorColor.getCaretColor());
		textField.setSelectionColor(MelvelorColor.getTextFieldSelectionBackgroundColor());
		textField.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		textField.addPropertyChangeListener(propertyListener);
		// The current model may be null, in which case no handler is installed.
		installTouchHandler(textField.getTouchModel());
	}

	@Override
	public void uninstallUI(JComponent c) {
		uninstallTouchHandler();
		textField.removePropertyChangeListener(propertyListener);
		super.uninstallUI(c);
	}

	private static void initIcons() {
		// A null enabledIcon means none of the icons are loaded yet, since all five are assigned
		// together.
		if (enabledIcon == null) {
			enabledIcon = shape("_en");
			selectedIcon = shape("_sel");
			pressedIcon = shape("_down");
			disabledIcon = shape("_dis");
			keyboardIcon = IconCache.getIcon(PATH + IconNames.BASE_KEYBOARD_ICON + IconNames.EN_PNG);
		}
	}

	private static TripleIconHorizontal shape(String state) {
		String base = IconNames.BASE_ENTRY_FIELD;
		// Each piece name joins base, position, state and extension; for "_en" the left piece is
		// BASE_ENTRY_FIELD + LEFT + "_en" + PNG, found under PATH.
		return new TripleIconHorizontal(base + IconNames.LEFT + state + IconNames.PNG,
				base + IconNames.MID + state + IconNames.PNG, base + IconNames.RIGHT + state + IconNames.PNG, PATH);
	}

	private void installTouchHandler(ButtonModel model) {
		// Without a touch model (e.g. the field inside the keyboard dialog) no keyboard opens.
		if (model == null) {
			return;
		}
		handledModel = model;
		touchHandler = new ETextFieldTouchEventHandler(textField, model);
		textField.addMouseListener(touchHandler);
		textField.addFocusListener(touchHandler);
		model.addChangeListener(touchHandler);
	}

	private void uninstallTouchHandler() {
		if (touchHandler != null) {
			textField.removeMouseListener(touchHandler);
			textField.removeFocusListener(touchHandler);
			// Removed from handledModel, not from the field's current model, which may already be
			// the new one.
			handledModel.removeChangeListener(touchHandler);
			touchHandler = null;
			handledModel = null;
		}
	}

	@Override
	protected void paintBackground(Graphics g) {
		TripleIconHorizontal icon;
		ButtonModel model = textField.getTouchModel();
		// Disabled wins over pressed, and pressed over selected, so a disabled field whose model
		// is pressed shows the disabled shape.
		if (!textField.isEnabled()) {
			icon = disabledIcon;
		}
		else if (model != null && model.isPressed()) {
			icon = pressedIcon;
		}
		else if (model != null && model.isSelected()) {
			icon = selectedIcon;
		}
		else {
			icon = enabledIcon;
		}
		Rectangle r = new Rectangle(0, 0, textField.getWidth(), textField.getHeight());
		// A shape of zero height falls back to a solid fill in the enabled or inactive background
		// color.
		if (icon.getIconHeight() > 0) {
			icon.paintIconInRectangle(g, r);
		}
		else {
			g.setColor(textField.isEnabled() ? MelvelorColor.getTextFieldBackgroundColor()
					: MelvelorColor.getTextFieldInactiveBackgroundColor());
			g.fillRect(r.x, r.y, r.width, r.height);
		}
		if (textField.isKeyboardIconEnabled() && keyboardIcon != null) {
			// The icon sits flush with the right edge and is centred vertically; a 40 px field
			// with a 24 px icon puts it at y = 8.
			keyboardIcon.paintIcon(textField, g, textField.getWidth() - keyboardIcon.getIconWidth(),
					(textField.getHeight() - keyboardIcon.getIconHeight()) / 2);
		}
	}

	@Override
	public View create(Element elem) {
		// Before installUI sets textField, the normal view is returned.
		if (textField != null && textField.isPasswordField()) {
			return new EchoView(elem);
		}
		return super.create(elem);
	}

	/**
	 * Shows every character of a password field as '*', and places caret and selection by the
	 * width of the '*' shown, not of the hidden characters.
	 */
	private static class EchoView extends FieldView {
		private static final char ECHO = '*';

		EchoView(Element elem) {
			super(elem);
		}

		@Override
		protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException {
			g.setColor(getContainer().isEnabled() ? getContainer().getForeground()
					: ((JTextComponent) getContainer()).getDisabledTextColor());
			// p1 - p0 is the number of characters in the run; the returned x is where the next run
			// continues.
			return drawEcho(g, x, y, p1 - p0);
		}

		@Override
		protected float drawSelectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException {
			g.setColor(((JTextComponent) getContainer()).getSelectedTextColor());
			return drawEcho(g, x, y, p1 - p0);
		}

		private float drawEcho(Graphics2D g, float x, float y, int count) {
			float width = getFontMetrics().charWidth(ECHO);
			for (int i = 0; i < count; i++) {
				g.drawString(String.valueOf(ECHO), x, y);
				x += width;
			}
			return x;
		}

		@Override
		public float getPreferredSpan(int axis) {
			if (axis == View.X_AXIS) {
				Segment text = getLineBuffer();
				try {
					getDocument().getText(getStartOffset(), getEndOffset() - getStartOffset(), text);
				}
				catch (BadLocationException e) {
					// An unreadable range gives a preferred width of zero.
					return 0;
				}
				// Six characters with a 7 px star give a preferred width of 42.
				return getFontMetrics().charWidth(ECHO) * text.count;
			}
			return super.getPreferredSpan(axis);
		}

		@Override
		public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
			Rectangle alloc = adjustAllocation(a).getBounds();
			// The caret x is the number of characters before pos times the star width: pos 3 from
			// start 0 with 7 px stars gives x + 21. A width of 1 makes a thin caret rectangle.
			alloc.x += (pos - getStartOffset()) * getFontMetrics().charWidth(ECHO);
			alloc.width = 1;
			return alloc;
		}

		@Override
		public int viewToModel(float fx, float fy, Shape a, Position.Bias[] bias) {
			bias[0] = Position.Bias.Forward;
			int width = getFontMetrics().charWidth(ECHO);
			// Rounds to the nearest character boundary: 25 px past the left edge with 7 px stars
			// gives 3.57, so 4. A zero width gives 0 and avoids dividing by zero.
			int n = width > 0 ? Math.round((fx - adjustAllocation(a).getBounds().x) / width) : 0;
			// Clamped so the offset lies between the view start and the document end.
			return getStartOffset() + Math.max(0, Math.min(n, getDocument().getLength() - getStartOffset()));
		}
	}
}
