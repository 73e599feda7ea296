/*
 * Renders print color names in a list or combo box with a color swatch in front of the text. The
 * constructor fetches the machine's print colors once through the interface manager and the
 * business facade. It builds two icons per color, a normal and a selected one, keyed by color
 * name. getListCellRendererComponent records the selection state in a field before delegating, and
 * setValueObject reads that field to choose between the two icons.
 */
package de.melvelor.register.presentation.renderer;

import de.melvelor.commons.i18n.IconCache;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.persistence.hmi.generated.RgbColor;
import de.melvelor.touch.EComboBoxRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class ColorListElementRenderer extends EComboBoxRenderer {

  private static final long          serialVersionUID = 1L;

  private static final Logger        log              = Logger.getLogger(ColorListElementRenderer.class);

  /**
   * Icons by color name; the selected variant of a color is stored under the name with "selected"
   * appended, e.g. "Black" and "Blackselected".
   */
  private Map<String, ColorIcon>     iconMap;
  private Map<Integer, RgbColor>     colorMap;
  private boolean                    isSelected       = false;

  private final ImageIcon            icon             = IconCache.getIcon("/de/melvelor/touch/entryFieldIcon_PrintUnit_en.png"); //$NON-NLS-1$
  private final ImageIcon            selectedIcon     = IconCache.getIcon("/de/melvelor/touch/entryFieldIcon_PrintUnit_down.png"); //$NON-NLS-1$

  protected static final String      FALLBACK         = ""; //$NON-NLS-1$

  /**
   * {@inheritDoc}
   */
  @Override
  public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean paramIsSelected, boolean cellHasFocus) {
    // Stored before the superclass call so that setValueObject sees the selection state of the
    // cell being rendered, not that of the previous cell.
    isSelected = paramIsSelected;
    return super.getListCellRendererComponent(list, value, index, paramIsSelected, cellHasFocus);
  }

  /**
   * Default constructor which builds a normal and a selected color icon for every print color of the machine options,
   * looked up by the {@link IQueryInterfaceManager}.
   */
  public ColorListElementRenderer() {
    log.info("-->ColorNameRenderer()"); //$NON-NLS-1$
    IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();
    IBusinessFacadeDelegate bd = (IBusinessFacadeDelegate) interfaceMgr.queryInterface(IBusinessFacadeDelegate.NAME);
    IMachineOptionsFacade machineOptionsFacade = bd.getMachineOptionsFacade();
    // Print colors keyed by an integer; only the values are used, each giving a name and an RGB
    // value.
    colorMap = machineOptionsFacade.getPrintColorsMap();
    iconMap = new Hashtable<String, ColorListElementRenderer.ColorIcon>();

    String colorName;
    int rgbValue;
    Color colorValue;
    ColorIcon colorIcon;
    ColorIcon colorIconSelected;

    Set<Integer> colorKeySet = colorMap.keySet();
    Iterator<Integer> colIter = colorKeySet.iterator();

    // Each color yields two icons that share one Color but are painted over different images. A
    // later entry with the same name overwrites the earlier icons, and because Hashtable rejects
    // null keys, a color without a name ends construction with a NullPointerException.
    while (colIter.hasNext()) {
      Integer colorKey = colIter.next();
      RgbColor color = colorMap.get(colorKey);
      colorName = color.getColorName();
      rgbValue = color.getRgbValue();
      // Color(int) takes the low 24 bits as red, green and blue and makes the color opaque, so
      // 0x00FF00 gives pure green.
      colorValue = new Color(rgbValue);
      colorIcon = new ColorIcon(colorValue, icon);
      colorIconSelected = new ColorIcon(colorValue, selectedIcon);
      iconMap.put(colorName, colorIcon);
      iconMap.put(colorName + "selected", colorIconSelected); //$NON-NLS-1$
    }

    setHorizontalAlignment(SwingConstants.LEFT);
    log.info("<--ColorNameRenderer()"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  protected void setValueObject(Object value) {
    // Only String values get an icon; a name without an entry leaves the renderer with no icon but
    // still shows the text.
    if (value instanceof String) {
      if (iconMap != null && icon != null) {
        Icon myIcon = null;
        // The selected image is used only when the cell is selected and the inherited isListCell
        // flag is set; otherwise the normal variant is taken.
        if (isSelected && isListCell) {
          myIcon = iconMap.get(value + "selected"); //$NON-NLS-1$          
        }
        else {
          myIcon = iconMap.get(value);
        }
        setIcon(myIcon);
      }
      setText((String) value);
    }
    else if (value != null) {
      // Non-String values show their toString text and keep whatever icon was set before.
      setText(value.toString());
    }
    else {
      // Null shows a question mark and clears the icon.
      setText("?"); //$NON-NLS-1$
      setIcon(null);
    }
  }

  /**
   * Swatch icon: a square of the given color with the background image painted over it. The image
   * also sets the icon size, which falls back to 18 pixels per side without one.
   */
  class ColorIcon implements Icon {

    Color              color;

    private static final int COLOR_SIZE = 18;
    private ImageIcon  colorIcon;

    public ColorIcon(Color color, ImageIcon icon) {
      this.color = color;
      colorIcon = icon;
    }

    public int getIconHeight() {
      int height = COLOR_SIZE;
      if (colorIcon != null) {
        height = colorIcon.getIconHeight();
      }
      return height;
    }

    public int getIconWidth() {
      int width = COLOR_SIZE;
      if (colorIcon != null) {
        width = colorIcon.getIconWidth();
      }
      return width;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      g.setColor(color);
      // The swatch is offset 7 pixels right and down from the icon origin, and the image is drawn
      // afterwards at the origin so it lies on top of the color.
      g.fillRect(x + 7, y + 7, COLOR_SIZE, COLOR_SIZE);
      if (colorIcon != null) {
        colorIcon.paintIcon(null, g, x, y);
      }
    }
  } // end class ColorIcon
}
