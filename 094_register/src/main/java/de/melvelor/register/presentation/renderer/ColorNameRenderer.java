package de.melvelor.register.presentation.renderer;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.persistence.hmi.generated.RgbColor;
import de.melvelor.touch.EComboBoxRenderer;
import de.melvelor.commons.i18n.IconCache;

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

/**
 * Renderer fuer die Farb-Auswahl auf der Bildschirmoberflaeche, behandelt die Farbnamen.
 * 
 * 
 */
public class ColorNameRenderer extends EComboBoxRenderer {

    /**
     * Background images come from IconCache; if one is missing, setValueObject sets no icon.
     */
    private static final long serialVersionUID = 1L;

    /** log4j logger */
    private static final Logger log = Logger.getLogger(ColorNameRenderer.class);

    /**
     * Holds each color name with its plain icon and the name plus "selected" with the highlighted
     * icon. Stays null when no business delegate exists.
     */
    private Map<String, Icon> iconMap;

    private Map<Integer, RgbColor> colorMap;

    private boolean isSelected = false;

    private final ImageIcon icon = IconCache.getIcon("/de/melvelor/touch/entryFieldIcon_PrintUnit_en.png");

    private final ImageIcon selectedIcon = IconCache.getIcon("/de/melvelor/touch/entryFieldIcon_PrintUnit_down.png");

    protected final static String FALLBACK = "";

    /**
     * Wird aufgerufen, bevor der Renderer die Listenzelle zeichnet.
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean paramIsSelected, boolean cellHasFocus) {
        // Kept in a field because setValueObject gets no selection flag. It is set before the
        // super call so the icon choice sees the current state.
        isSelected = paramIsSelected;
        return super.getListCellRendererComponent(list, value, index, paramIsSelected, cellHasFocus);
    }

    /**
     * Standard-Konstruktor
     */
    public ColorNameRenderer() {
        log.info("-->ColorNameRenderer()");
        IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();
        IBusinessFacadeDelegate bd = (IBusinessFacadeDelegate) interfaceMgr.queryInterface(IBusinessFacadeDelegate.NAME);
        // If the delegate is absent, iconMap stays null and only text is rendered.
        if (bd != null) {
            try {
                IMachineOptionsFacade machineOptionsFacade = bd.getMachineOptionsFacade();
                colorMap = machineOptionsFacade.getPrintColorsMap();
                iconMap = new Hashtable<String, Icon>();
                Set<Integer> colorKeySet = colorMap.keySet();
                Iterator<Integer> colIter = colorKeySet.iterator();
                while (colIter.hasNext()) {
                    Integer colorKey = colIter.next();
                    RgbColor color = colorMap.get(colorKey);
                    String colorName = color.getColorName();
                    int rgbValue = color.getRgbValue();
                    // The RGB int is read as 0xRRGGBB with alpha dropped. For example, 0x0000FF
                    // gives pure blue.
                    Color colorValue = new Color(rgbValue);
                    ColorIcon colorIcon = new ColorIcon(colorValue, icon);
                    ColorIcon colorIconSelected = new ColorIcon(colorValue, selectedIcon);
                    iconMap.put(colorName, colorIcon);
                    // This key suffix has to match the one used in setValueObject. A duplicate
                    // color name replaces the earlier entry.
                    iconMap.put(colorName + "selected", colorIconSelected);
                }
            } catch (MelvelorBusinessException e) {
                // The renderer is still usable after this, with a possibly partial or empty icon
                // map.
                log.fatal("no print unit facades available");
                e.printStackTrace();
            }
        }
        setHorizontalAlignment(SwingConstants.LEFT);
        log.info("<--ColorNameRenderer()");
    }

    /**
     * Setzt den Text und das Icon des Renderers. Das Icon wird in Abhaengigkeit einer zugrundeliegenden Hashmap ermittelt.
     * 
     * @param value der Eingabewert, fuer den der Text und das Icon gesetzt werden sollen
     */
    protected void setValueObject(Object value) {
        if (value instanceof String) {
            if (iconMap != null && icon != null) {
                Icon colorIcon = null;
                // isListCell is inherited. The highlighted variant is chosen only for selected
                // cells inside the dropdown list.
                if (isSelected && isListCell) {
                    colorIcon = iconMap.get(value + "selected");
                } else {
                    colorIcon = iconMap.get(value);
                }
                // A name missing from the map sets a null icon, which clears the previous one.
                setIcon(colorIcon);
            }
            setText((String) value);
        } else if (value != null) {
            // Only the text is updated here, so the icon from an earlier value remains.
            setText(value.toString());
        } else {
            setText("?");
            setIcon(null);
        }
    }

    /**
     * Icon fuer die Anzeige in der Combobox.
     */
    class ColorIcon implements Icon {

        Color color;

        /** Farb-Icons haben eine vorgegebene Groesse von 18*18 Pixeln */
        private static final int COLOR_SIZE = 18;

        private ImageIcon colorIcon;

        /**
         * Standard-Konstruktor.
         * 
         * @param color die Farbe, die das Icon enthalten soll
         * @param icon das im Hintergrund der Farbe liegende Bild
         */
        public ColorIcon(Color color, ImageIcon icon) {
            this.color = color;
            this.colorIcon = icon;
        }

        /**
         * Gibt die Hoehe des Icons zurueck.
         * 
         * @return Hoehe des Icons
         */
        public int getIconHeight() {
            // The COLOR_SIZE default is used only when no background image exists.
            int height = COLOR_SIZE;
            if (colorIcon != null) {
                height = colorIcon.getIconHeight();
            }
            return height;
        }

        /**
         * Gibt die Breite des Icons zurueck.
         * 
         * @return Breite des Icons
         */
        public int getIconWidth() {
            int width = COLOR_SIZE;
            if (colorIcon != null) {
                width = colorIcon.getIconWidth();
            }
            return width;
        }

        /**
         * Zeichnet das Icon
         * 
         * @param c Komponente, zu der das Icon gehoert
         * @param g zu benutzendes Graphics-Objekt
         * @param x x-Koordinate
         * @param y y-Koordinate
         */
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(color);
            // The swatch sits 7 pixels in from the origin, so at x=0 it spans 7 to 24. The image
            // painted afterwards lies on top of it.
            g.fillRect(x + 7, y + 7, COLOR_SIZE, COLOR_SIZE);
            if (colorIcon != null) {
                colorIcon.paintIcon(null, g, x, y);
            }
        }
    }
}
