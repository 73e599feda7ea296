/*
 * Look-and-feel delegate that draws an EComboBox with shared state-dependent background images, a
 * touch button model and a fixed-width value pane, while most methods fall back to BasicComboBoxUI
 * for other combo boxes. installUI creates the touch model before the Basic installation, whose
 * installListeners hands that model to an EComboBoxTouchEventHandler. installDefaults and
 * initSharedIcons then apply the EComboBox keys and load the images. Painting picks one of four
 * images from the enabled flag and the touch model, and sizing combines a pane width of 48 or 96
 * with the arrow button, following the small flag.
 */
package de.melvelor.touch;

import de.melvelor.touch.commons.TripleIconHorizontal;
import de.melvelor.touch.utils.GuiUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

public class EComboBoxUI<T> extends BasicComboBoxUI {
	/**
	 * Prefix of every key written by initComboBoxDefaults and read by installDefaults and
	 * paintCurrentValue. The field is public and not final, so changing it changes the keys that
	 * later calls use.
	 */
	public static String PROPERTY_PREFIX = "EComboBox.";
	
	
	/**
	 * The four background icons are static, so all delegates share a single load. They stay null
	 * until the first EComboBox is installed, and rectangleForCurrentValue and getBackgroundIcon
	 * depend on them.
	 */
	private static TripleIconHorizontal sharedSelIcon = null;
	
	private static TripleIconHorizontal sharedEnIcon = null;
	
	private static TripleIconHorizontal sharedDownIcon = null;
	
	private static TripleIconHorizontal sharedDisIcon = null;
	
	
	protected ButtonModel touchModel = null;
	
	protected EComboBoxTouchEventHandler eventHandler = null;
	
	
	boolean isSmallComboBox() {
		
		boolean smallComboBox = false;
		if (comboBox instanceof EComboBox) {
			smallComboBox = ((EComboBox<?>) comboBox).isSmallComboBox();
		}
		return smallComboBox;
	}
	
	
	int getPaneWidth() {
		
		// Minimum width of the value pane: 48 px for a small box, 96 px otherwise.
		return (this.isSmallComboBox() ? 48 : 96);
	}
	
	
	@Override
	public Dimension getMinimumSize(JComponent component) {
		
		Dimension minimumSize;
		if (this.isSmallComboBox()) {
			// A small box fixes its minimum width at 48 but keeps the height computed by
			// BasicComboBoxUI.
			minimumSize = new Dimension(48, super.getMinimumSize(component).height);
		} else {
			minimumSize = super.getMinimumSize(component);
		}
		return minimumSize;
	}
	
	
	public static ComponentUI createUI(JComponent c) {
		
		return new EComboBoxUI<>();
	}
	
	@Override
	public void installUI(JComponent c) {
		
		// Must be created before super.installUI, because that call runs installListeners, which
		// passes touchModel to the event handler.
		touchModel = new DefaultButtonModel();
		super.installUI(c);
		if (c instanceof EComboBox) {
			// Only an EComboBox gets these defaults and triggers the icon load; a plain JComboBox
			// keeps the Basic defaults.
			installDefaults((EComboBox<?>) c);
			initSharedIcons();
		}
		
	}
	
	@Override
	public void uninstallUI(JComponent c) {
		
		if (c instanceof EComboBox) {
			uninstallDefaults((EComboBox<?>) c);
		}
		super.uninstallUI(c);
		// Dropped only after super.uninstallUI has run uninstallListeners and removed the handler
		// that holds this model.
		touchModel = null;
		
	}
	
	/**
	 * Installs colors, font and border from the EComboBox defaults and makes the combo box non-opaque.
	 * The specific keys used are as follows:
	 * <blockquote>
	 * EComboBox.background, EComboBox.foreground, EComboBox.font, EComboBox.border.
	 * </blockquote>
	 *
	 * @param cb the ECombobox for which we're installing the defaults
	 */
	protected void installDefaults(EComboBox<?> cb) {
		
		String pp = getPropertyPrefix();
		cb.setOpaque(false); /*the background is painted by the shape icons*/
		
		LookAndFeel.installColorsAndFont(cb, pp + "background", pp + "foreground", pp + "font");
		
		LookAndFeel.installBorder(cb, pp + "border");
		
	}
	
	
	/**
	 * Reinstalls colors and font from the EComboBox defaults and removes the border installed by
	 * <code>installDefaults</code>.
	 *
	 * @param cb the component to change
	 */
	protected void uninstallDefaults(EComboBox<?> cb) {
		
		String pp = getPropertyPrefix();
		
		// LookAndFeel.installColorsAndFont replaces only null or UIResource values, so colors and
		// fonts set by the application survive this call.
		LookAndFeel.installColorsAndFont(cb, pp + "background", pp + "foreground", pp + "font");
		
		LookAndFeel.uninstallBorder(cb);
	}
	
	
	@Override
	protected void installListeners() {
		
		super.installListeners();
		if (comboBox instanceof EComboBox) {
			//we need to attach the listener after the combobox listener.
			eventHandler = new EComboBoxTouchEventHandler((EComboBox<?>) comboBox, touchModel);
			comboBox.addMouseListener(eventHandler);
		}
		
	}
	
	
	@Override
	protected void uninstallListeners() {
		
		if (comboBox instanceof EComboBox) {
			// The handler is removed before the Basic listeners, in reverse order of
			// installListeners.
			comboBox.removeMouseListener(eventHandler);
			eventHandler = null;
		}
		super.uninstallListeners();
		
	}
	
	protected void initSharedIcons() {
		
		//the icons are shared by all instances and loaded just once.
		if (sharedEnIcon == null) {
			// Each state image is built from three file names (L, M and R parts) in one resource
			// folder; each null check loads that state only once.
			sharedEnIcon = new TripleIconHorizontal("entryFieldShape_L_en.png", "entryFieldShape_M_en.png",
					"entryFieldShape_R_en.png", "/de/melvelor/touch/");
		}
		
		if (sharedSelIcon == null) {
			sharedSelIcon = new TripleIconHorizontal("entryFieldShape_L_sel.png", "entryFieldShape_M_sel.png",
					"entryFieldShape_R_sel.png", "/de/melvelor/touch/");
		}
		
		if (sharedDownIcon == null) {
			sharedDownIcon = new TripleIconHorizontal("entryFieldShape_L_down.png", "entryFieldShape_M_down.png",
					"entryFieldShape_R_down.png", "/de/melvelor/touch/");
		}
		
		if (sharedDisIcon == null) {
			sharedDisIcon = new TripleIconHorizontal("entryFieldShape_L_dis.png", "entryFieldShape_M_dis.png",
					"entryFieldShape_R_dis.png", "/de/melvelor/touch/");
		}
	}
	
	/**
	 * Creates the EComboPopup used by this combo box.
	 *
	 * @return the popup created
	 */
	@Override
	protected ComboPopup createPopup() {
		
		EComboPopup popUp = new EComboPopup(comboBox);
		// the popup is made an accessible child of the combo box.
		popUp.getAccessibleContext().setAccessibleParent(comboBox);
		return popUp;
	}
	
	/**
	 * Creates the default renderer that will be used as a cell renderer -- the current EComboBoxRenderer.
	 *
	 * @return a ListCellRenderer used as cell renderer
	 */
	@Override
	protected ListCellRenderer<Object> createRenderer() {
		
		return new EComboBoxRenderer();
	}
	
	/**
	 * Creates a layout manager for managing the components which make up the combo box.
	 *
	 * @return an instance of a layout manager
	 */
	@Override
	protected LayoutManager createLayoutManager() {
		
		return new EComboBoxLayoutManager();
	}
	
	/**
	 * Returns "EComboBox.". This is used to create the property keys used by this class.
	 *
	 * @return "EComboBox."
	 */
	protected String getPropertyPrefix() {
		
		return PROPERTY_PREFIX;
	}
	
	
	@Override
	protected JButton createArrowButton() {
		
		// The arrow is an EButton named by icon and shape keys, so its preferred size drives the
		// normal box's width and height in getPreferredSize.
		return new EButton("mroundButIcon_ListMenu", "mroundButShape");
	}
	
	public JButton getArrowButton() {
		
		return arrowButton;
	}
	
	@Override
	public Dimension getPreferredSize(JComponent c) {
		
		// Starts from the minimum size, raised to the pane width, then adds the arrow. A small box
		// with minimum 48 becomes 48 + 32 = 80 wide; a normal box with minimum 60 and a 50 px
		// arrow becomes 96 + 50 = 146. The height is then taken from the arrow button alone.
		Dimension size = getMinimumSize(c);
		if (size.width < this.getPaneWidth()) {
			size.width = this.getPaneWidth();
		}
		if (arrowButton != null) {
			size.width += (this.isSmallComboBox() ? 32 : arrowButton.getPreferredSize().width);
			size.height = arrowButton.getPreferredSize().height;
		}
		return size;
	}
	
	
	public static void initComboBoxDefaults(UIDefaults table) {
		
		Object[] defaults = {
				PROPERTY_PREFIX + "font", MelvelorFont.getComboBoxTextFont(),
				PROPERTY_PREFIX + "textIconGap", 7,
				PROPERTY_PREFIX + "textShiftOffset", 10,
				PROPERTY_PREFIX + "border", new BorderUIResource.EmptyBorderUIResource(0, 0, 0, 0),
				
				PROPERTY_PREFIX + "background", null,
				PROPERTY_PREFIX + "disabledBackground", MelvelorColor.getComboBoxDisabledBackgroundColor(),
				
				
				PROPERTY_PREFIX + "foreground", MelvelorColor.getTextColor64(),
				PROPERTY_PREFIX + "disabledForeground", MelvelorColor.getDisabledTextColor(),
				PROPERTY_PREFIX + "select", MelvelorColor.getComboBoxBackgroundColor(),
				PROPERTY_PREFIX + "focus", null
				
		};
		
		// Under UIDefaults.putDefaults a null value removes its key, so the background and focus
		// entries are cleared rather than set.
		table.putDefaults(defaults);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void paintCurrentValue(Graphics g, Rectangle bounds, boolean aHasFocus) {
		
		ListCellRenderer<Object> renderer = comboBox.getRenderer();
		
		Component c;
		
		// An EComboBox in tristate mode is painted even without a selected index; getSelectedItem
		// then returns null, which goes to the renderer. Other combo boxes skip painting when they
		// have no model or no selection.
		if ((comboBox instanceof EComboBox) ? !needsPainting((EComboBox<?>) comboBox)
				: (comboBox.getModel() == null || comboBox.getSelectedIndex() == -1)) {
			return;
		}
		
		
		Object selectedItem = comboBox.getSelectedItem();
		
		// The value is rendered as selected only while the box has focus and the list is closed.
		if (aHasFocus && !isPopupVisible(comboBox)) {
			c = renderer.getListCellRendererComponent(listBox, selectedItem, -1, true, false);
		} else {
			c = renderer.getListCellRendererComponent(listBox, selectedItem, -1, false, false);
		}
		c.setFont(comboBox.getFont());
		
		
		if (comboBox.isEnabled()) {
			c.setForeground(comboBox.getForeground());
			c.setBackground(comboBox.getBackground());
		} else {
			// Disabled boxes take their colors from the UIManager keys and ignore the component's
			// own colors.
			c.setForeground(UIManager.getColor(getPropertyPrefix() + "disabledForeground"));
			c.setBackground(UIManager.getColor(getPropertyPrefix() + "disabledBackground"));
		}
		
		currentValuePane.setBackground(null);
		
		currentValuePane.paintComponent(g, c, comboBox, bounds.x, bounds.y, bounds.width, bounds.height);
		
		
	}
	
	
	private boolean needsPainting(EComboBox<?> eComboBox) {
		
		return (eComboBox.getModel() != null)
				&& (eComboBox.isTristate() || eComboBox.getSelectedIndex() != -1);
	}
	
	@Override
	protected Rectangle rectangleForCurrentValue() {
		
		Rectangle rect = super.rectangleForCurrentValue();
		
		if (comboBox instanceof EComboBox) {
			// Caps the height at the icon height; this needs initSharedIcons, which installUI runs
			// for every EComboBox.
			if (rect.height > sharedSelIcon.getIconHeight()) {
				rect.height = sharedSelIcon.getIconHeight();
			}
			
			// A super width of 70 becomes 48 for a small box and 96 for a normal one; a normal box
			// wider than 96 keeps its width.
			if (this.isSmallComboBox()) {
				rect.width = getPaneWidth();
			} else if (rect.width < this.getPaneWidth()) {
				rect.width = this.getPaneWidth();
			}
		}
		
		return rect;
	}
	
	@Override
	public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean aHasFocus) {
		
		if (comboBox instanceof EComboBox) {
			TripleIconHorizontal icon = getBackgroundIcon();
			// The chosen three-part image fills the value bounds and stands in for the Basic
			// background, since installDefaults makes the box non-opaque.
			icon.paintIconInRectangle(g, bounds);
		} else {
			super.paintCurrentValueBackground(g, bounds, aHasFocus);
		}
		
	}
	
	
	protected TripleIconHorizontal getBackgroundIcon() {
		
		TripleIconHorizontal icon = null;
		// Order of precedence: disabled first, then pressed, then selected, then plain enabled.
		if (comboBox.isEnabled()) {
			if (touchModel.isPressed()) {
				icon = sharedDownIcon;
			} else if (touchModel.isSelected()) {
				icon = sharedSelIcon;
			} else {
				icon = sharedEnIcon;
			}
		} else {
			icon = sharedDisIcon;
		}
		return icon;
	}
	
	
	/**
	 * Places the arrow button on the trailing side of an EComboBox and gives the editor the value
	 * rectangle; other containers use the Basic layout.
	 */
	public class EComboBoxLayoutManager extends BasicComboBoxUI.ComboBoxLayoutManager {
		
		public EComboBoxLayoutManager() {
			
			super();
			
		}
		
		@Override
		public void layoutContainer(Container parent) {
			
			if (!(parent instanceof EComboBox)) {
				super.layoutContainer(parent);
				return;
			}
			EComboBox<?> cb = (EComboBox<?>) parent;
			// A small box lays out against its preferred size, not its actual size. With zero
			// insets and a preferred width of 80, the arrow gets x = 80 - 32 = 48 and a fixed size
			// of 32 x 48.
			int width = cb.isSmallComboBox() ? cb.getPreferredSize().width : cb.getWidth();
			int height = cb.isSmallComboBox() ? cb.getPreferredSize().height : cb.getHeight();
			Insets insets = EComboBoxUI.this.getInsets();
			
			int buttonWidth = cb.isSmallComboBox() ? 32 : ((EComboBoxUI<?>) cb.getUI()).getArrowButton().getPreferredSize().width;
			int buttonHeight = cb.isSmallComboBox() ? 48 : (height - (insets.top + insets.bottom));
			

			if (EComboBoxUI.this.arrowButton != null) {
				// In right-to-left orientation the arrow sits at the left inset instead.
				if (GuiUtilities.isLeftToRight(cb))
					EComboBoxUI.this.arrowButton.setBounds(width - (insets.right + buttonWidth), insets.top, buttonWidth,
							buttonHeight);
				else {
					EComboBoxUI.this.arrowButton.setBounds(insets.left, insets.top, buttonWidth, buttonHeight);
				}
			}
			if (EComboBoxUI.this.editor != null) {
				// The editor gets the same rectangle that painting uses for the current value.
				Rectangle cvb = EComboBoxUI.this.rectangleForCurrentValue();
				EComboBoxUI.this.editor.setBounds(cvb);
			}
		}
	}
}
