package de.melvelor.touch;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;

public class EButtonWithLabel extends EButton {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The label displayed in the corner of the EButtonWithLabel
	 */
	protected final ELabel cornerLabel;
	
	/**
	 * List of components that prevent Mouse-Down on the EButtonWithLabel, this component has to be added the easiest way is
	 * createGlue();
	 */
	
	private final List<JComponent> components;
	
	/**
	 * Because the corner-label is on top of the button, all mouse-event are caught by the label, therefor this listener is
	 * used to dispatch them to the EButtonWidhLabel where the appropriate listeners handle them, (do not register any listener
	 * to the label!)
	 */
	private final MouseListener glueMouseListener = new MouseListener() {
		private void dispatch(MouseEvent e) {
			// The event is rebuilt with the button as its source so the button's own listeners
			// handle it. X and Y are copied unchanged, so they stay relative to the label or glue
			// cell.
			MouseEvent ev = new MouseEvent(EButtonWithLabel.this, e.getID(), e.getWhen(), e.getModifiersEx(), e.getX(), e.getY(),
					e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), e.getButton());
			e.setSource(EButtonWithLabel.this);
			EButtonWithLabel.this.dispatchEvent(ev);
		}
		
		@Override
		public void mouseClicked(MouseEvent e) {
			dispatch(e);
		}
		
		@Override
		public void mouseEntered(MouseEvent e) {
			dispatch(e);
		}
		
		@Override
		public void mouseExited(MouseEvent e) {
			dispatch(e);
		}
		
		@Override
		public void mousePressed(MouseEvent e) {
			dispatch(e);
		}
		
		@Override
		public void mouseReleased(MouseEvent e) {
			dispatch(e);
		}
	};
	
	/**
	 * Enables/Disables the corner-label together with the button
	 */
	private final PropertyChangeListener buttonEnabledListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// The "enabled" property carries a Boolean, as fired by JComponent.setEnabled, so the
			// label follows the button's enabled state.
			EButtonWithLabel.this.cornerLabel.setEnabled((Boolean) evt.getNewValue());
		}
	};
	
	/**
	 * Button with icon and transparent white background and a corner label in all corners to display information.
	 *
	 * @param corner 2, 8, 4 or 6 for top-left, top-right, bottom-right or bottom-left respectively
	 */
	public EButtonWithLabel(final int corner) {
		this(corner, null, null);
	}
	
	/**
	 * This Icons fills all space that is not filled by the corner-Label and is used to prevent mouse-presses to move through
	 * the button
	 */
	public Component createGlue() {
		// Box.createGlue returns a Box.Filler. Each glue gets the forwarding listener and joins
		// the tooltip list, so presses and hovers on the empty cells still reach the button.
		Box.Filler glue = (Box.Filler) Box.createGlue();
		components.add(glue);
		glue.addMouseListener(glueMouseListener);
		return glue;
		
	}
	
	/**
	 * Button with icon and transparent white background and a corner label in all corners to display information. The
	 * layout is always a 2x2 grid.
	 *
	 * @param corner 2, 8, 4 or 6 for top-left, top-right, bottom-right or bottom-left respectively
	 */
	public EButtonWithLabel(final int corner, String icon, String iconShape) {
		super(icon, iconShape);
		// This must exist before createGlue is called below, because each glue is added to it.
		components = new ArrayList<>();
		cornerLabel = new ELabel();
		cornerLabel.setOpaque(false);
		cornerLabel.setForeground(MelvelorColor.getTextColor64());
		components.add(cornerLabel);
		cornerLabel.addMouseListener(glueMouseListener);
		super.addPropertyChangeListener("enabled", buttonEnabledListener);
		// add components to buttonpane
		super.setLayout(new java.awt.GridLayout(2, 2));
		if (corner == 2) {
			cornerLabel.setBorder(BorderFactory.createEmptyBorder(3, 3, 0, 0));
			super.add(cornerLabel);
			super.add(createGlue());
			super.add(createGlue());
			super.add(createGlue());
			
		} else if (corner == 8) {
			cornerLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
			super.add(createGlue());
			super.add(cornerLabel);
			super.add(createGlue());
			super.add(createGlue());
		} else if (corner == 4) {
			cornerLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
			super.add(createGlue());
			super.add(createGlue());
			super.add(createGlue());
			super.add(cornerLabel);
		} else if (corner == 6) {
			cornerLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 3, 0));
			super.add(createGlue());
			super.add(createGlue());
			super.add(cornerLabel);
			super.add(createGlue());
			
		} else {
			// Any corner value other than 2, 8, 4 or 6 fails construction.
			throw new IllegalArgumentException();
		}
		
	}
	
	public void setLabelText(final String text) {
		// A null text is shown as empty.
		cornerLabel.setText(text == null ? "" : text);
	}
	
	@Override
	public void setToolTipText(String tooltiptext) {
		
		// The label and the glue cells cover the whole button and receive the hover, so each of
		// them gets the tooltip.
		components.stream().forEach(c -> c.setToolTipText(tooltiptext));
		
	}
	
}
