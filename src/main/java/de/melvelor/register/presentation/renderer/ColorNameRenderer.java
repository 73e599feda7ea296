/*
 * Renders PrintColor values in a list or combo box as the color's name with a color swatch. Swatch
 * icons are built lazily on first render and cached in two maps keyed by PrintColor, one for the
 * normal image and one for the selected image, so cache hits depend on PrintColor's equals and
 * hashCode. getListCellRendererComponent stores the selection state that setValueObject then reads
 * to pick the map and image.
 */
package de.melvelor.register.presentation.renderer;

import de.melvelor.commons.i18n.IconCache;
import de.melvelor.register.domain.business.color.api.PrintColor;
import de.melvelor.touch.EComboBoxRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class ColorNameRenderer extends EComboBoxRenderer {

  private static final long        serialVersionUID     = 1L;

  private static final Logger      log                  = Logger.getLogger(ColorNameRenderer.class);

  /**
   * Each cache grows by one icon per distinct PrintColor rendered in that state and is never
   * cleared.
   */
  private Map<PrintColor, Icon>    iconColorMap;
  private Map<PrintColor, Icon>    iconColorSelectedMap;
  private boolean                  isSelected           = false;

  private final ImageIcon          icon                 = IconCache.getIcon("/de/melvelor/touch/entryFieldIcon_PrintUnit_en.png"); //$NON-NLS-1$
  private final ImageIcon          selectedIcon         = IconCache.getIcon("/de/melvelor/touch/entryFieldIcon_PrintUnit_down.png"); //$NON-NLS-1$

  /**
   * {@inheritDoc}
   */
  @Override
  public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean paramIsSelected, boolean cellHasFocus) {
    isSelected = paramIsSelected;
    return super.getListCellRendererComponent(list, value, index, paramIsSelected, cellHasFocus);
  }

  /**
   * Default constructor; the color icons are created lazily when a {@link PrintColor} is rendered.
   */
  public ColorNameRenderer() {
    log.info("-->ColorNameRenderer()"); //$NON-NLS-1$

    iconColorMap = new Hashtable<PrintColor, Icon>();
    iconColorSelectedMap = new Hashtable<PrintColor, Icon>();
    setHorizontalAlignment(SwingConstants.LEFT);
    log.info("<--ColorNameRenderer()"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  protected void setValueObject(Object value) {
    if (value instanceof PrintColor) {
      // Default colors are shown with empty text and no icon.
      if (!((PrintColor) value).isDefaultColor()) {
        // If either image failed to load, no icon is set at all, but the name is still shown.
        if (iconColorSelectedMap != null && iconColorMap != null && icon != null && selectedIcon != null) {
          if (isSelected && isListCell) {
            // The first render of a color in the selected state builds and caches its icon, and
            // later renders reuse it; the normal branch below does the same with the normal image.
            if (!iconColorSelectedMap.containsKey(value)) {
              Color colorValue = new Color(((PrintColor) value).getRGBValue());
              ColorIcon colorIcon = new ColorIcon(colorValue, selectedIcon);
              iconColorSelectedMap.put((PrintColor) value, colorIcon);
              setIcon(colorIcon);
            }
            else {
              setIcon(iconColorSelectedMap.get(value));
            }
          }
          else {
            if (!iconColorMap.containsKey(value)) {
              Color colorValue = new Color(((PrintColor) value).getRGBValue());
              ColorIcon colorIcon = new ColorIcon(colorValue, icon);
              iconColorMap.put((PrintColor) value, colorIcon);
              setIcon(colorIcon);
            }
            else {
              setIcon(iconColorMap.get(value));
            }
          }
        }
        setText(((PrintColor) value).getName());
      }
      else {
        setText(""); //$NON-NLS-1$
        setIcon(null);
      }
    }
    else {
      // Anything that is not a PrintColor, null included, shows a question mark and no icon.
      setText("?"); //$NON-NLS-1$
      setIcon(null);
    }
  }

  /**
   * Same swatch icon as in the list renderer: an 18 pixel square of the color, offset 7 pixels
   * right and down, overlaid by the image, which also sets the icon size when present.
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
      g.fillRect(x + 7, y + 7, COLOR_SIZE, COLOR_SIZE);
      if (colorIcon != null) {
        colorIcon.paintIcon(null, g, x, y);
      }
    }
  } // end class ColorIcon
}
