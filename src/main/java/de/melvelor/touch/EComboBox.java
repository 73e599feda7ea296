/*
 * Combo box with a tristate mode, in which it reports no selection, and a small-size flag that
 * EComboBoxUI reads for sizing and layout. The static block registers EComboBoxUI under this
 * class's UI id. updateUI builds that delegate directly. Any explicit selection call ends the
 * tristate mode.
 */
package de.melvelor.touch;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;

public class EComboBox<T> extends JComboBox<T> implements Tristateable {
	
	private static final long serialVersionUID = 4930436578859009488L;
	
	
	private static final String uiClassID = "EComboBoxUI";
	
	
	static {
		javax.swing.UIDefaults defaults = UIManager.getDefaults();
		defaults.put(uiClassID, EComboBoxUI.class);
		EComboBoxUI.initComboBoxDefaults(UIManager.getDefaults());
	}
	
	
	/**
	 * When true, the getters report no selection while the model keeps its selected item, and
	 * EComboBoxUI still paints the value area.
	 */
	private boolean isTristate;
	
	private final boolean smallComboBox;
	
	public EComboBox() {
		
		this(false);
		
	}
	
	
	public EComboBox(boolean smallComboBox) {
		
		this.smallComboBox = smallComboBox;
		
	}
	
	
	public EComboBox(final ComboBoxModel<T> aModel) {
		
		this(aModel, false);
	}
	
	
	public EComboBox(final ComboBoxModel<T> aModel, boolean smallComboBox) {
		
		super(aModel);
		this.smallComboBox = smallComboBox;
		
	}
	
	
	public EComboBox(final T[] items) {
		
		this(items, false);
		
	}
	
	
	public EComboBox(final T[] items, boolean smallComboBox) {
		
		super(items);
		this.smallComboBox = smallComboBox;
		
	}
	
	
	public boolean isSmallComboBox() {
		
		return smallComboBox;
		
	}
	
	
	/*Interface tristateable follows*/
	@Override
	public void setTristate(boolean isTristate) {
		
		// Repaints only when the value actually changes, so repeated calls with the same value do
		// nothing.
		if (this.isTristate != isTristate) {
			this.isTristate = isTristate;
			repaint();
		}
		
	}
	
	
	@Override
	public int getSelectedIndex() {
		
		// -1 is the JComboBox value for no selection: with the model on index 2 and tristate on
		// this returns -1, and once tristate is off it returns 2 again.
		return isTristate ? -1 : super.getSelectedIndex();
	}
	
	
	@Override
	public Object getSelectedItem() {
		
		return isTristate ? null : super.getSelectedItem();
	}
	
	
	@Override
	public void setSelectedIndex(int anIndex) {
		
		// The flag is cleared before delegating, so listeners fired by the super call already see
		// a real selection. Reselecting the current index also leaves tristate mode.
		isTristate = false;
		super.setSelectedIndex(anIndex);
	}
	
	
	@Override
	public void setSelectedItem(Object anObject) {
		
		isTristate = false;
		super.setSelectedItem(anObject);
	}
	
	
	@Override
	public boolean isTristate() {
		
		return isTristate;
		
	}
	
	
	// todo implement editable combobox
	@Override
	public boolean isEditable() {
		
		return false;
	}
	
	
	@Override
	public String getUIClassID() {
		
		return uiClassID;
		
	}
	
	
	@Override
	public ComboBoxUI getUI() {
		
		return (ComboBoxUI) ui;
	}
	
	
	/**
	 * Reset the UI property to a value from the current look and feel.
	 *
	 * @see JComponent#updateUI
	 */
	@Override
	public void updateUI() {
		
		EComboBoxUI.initComboBoxDefaults(UIManager.getDefaults());
		// createUI always returns a new EComboBoxUI, so the cast holds. The UI id lookup is
		// bypassed, but the defaults that installDefaults reads are rewritten first.
		EComboBoxUI<?> comboUI = (EComboBoxUI<?>) EComboBoxUI.createUI(this);
		setUI(comboUI);
		
	}
	
	
	@Override
	protected void paintComponent(Graphics g) {
		
		Graphics2D g2 = (Graphics2D) g;
		// Applies the global TouchConstants switch to the Graphics before the UI delegate paints
		// through super.paintComponent.
		if (TouchConstants.isAntialiasingOn) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		} else {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
		super.paintComponent(g);
	}
	
}
