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
 * Renderer f√ºr Farb-Auswahlliste.
 * 
 */
public class ColorListElementRenderer extends EComboBoxRenderer {

    /**
     * Background images come from IconCache; if an image is missing, setValueObject sets no icon
     * at all.
     */
    private static final long serialVersionUID = 1L;

    /** log4j logger */
    private static final Logger log = Logger.getLogger(ColorListElementRenderer.class);

    /**
     * Keys are the color name for the plain icon and the color name plus "selected" for the
     * highlighted one. Stays null if no business delegate is available.
     */
    private Map<String, ColorIcon> iconMap;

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
        // Stored before delegating because setValueObject receives no selection flag and reads
        // this field to choose between the plain and the selected icon.
        isSelected = paramIsSelected;
        return super.getListCellRendererComponent(list, value, index, paramIsSelected, cellHasFocus);
    }

    /**
     * Standard-Konstruktor
     */
    public ColorListElementRenderer() {
        log.info("-->ColorNameRenderer()");
        IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();
        IBusinessFacadeDelegate bd = (IBusinessFacadeDelegate) interfaceMgr.queryInterface(IBusinessFacadeDelegate.NAME);
        // Without a delegate iconMap stays null, so cells show only text.
        if (bd != null) {
            try {
                IMachineOptionsFacade machineOptionsFacade = bd.getMachineOptionsFacade();
                colorMap = machineOptionsFacade.getPrintColorsMap();
                iconMap = new Hashtable<String, ColorIcon>();
                Set<Integer> colorKeySet = colorMap.keySet();
                Iterator<Integer> colIter = colorKeySet.iterator();
                while (colIter.hasNext()) {
                    Integer colorKey = colIter.next();
                    RgbColor color = colorMap.get(colorKey);
                    String colorName = color.getColorName();
                    int rgbValue = color.getRgbValue();
                    // The int is packed as 0xRRGGBB and alpha is ignored, so the color is opaque.
                    // For example, 0xFF8000 gives red 255, green 128, blue 0.
                    Color colorValue = new Color(rgbValue);
                    ColorIcon colorIcon = new ColorIcon(colorValue, icon);
                    ColorIcon colorIconSelected = new ColorIcon(colorValue, selectedIcon);
                    iconMap.put(colorName, colorIcon);
                    // The suffix must match the lookup in setValueObject. If two entries share a
                    // name, the later one overwrites the earlier.
                    iconMap.put(colorName + "selected", colorIconSelected);
                }
            } catch (MelvelorBusinessException e) {
                // Construction continues, and iconMap may be empty or only partly filled.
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
                Icon myIcon = null;
                // isListCell comes from the superclass. The selected variant is used only for
                // highlighted cells in the open list.
                if (isSelected && isListCell) {
                    myIcon = iconMap.get(value + "selected");
                } else {
                    myIcon = iconMap.get(value);
                }
                // An unknown name yields null here, which clears any earlier icon.
                setIcon(myIcon);
            }
            setText((String) value);
        } else if (value != null) {
            // Non-String values get text only, and the icon set for an earlier value is kept.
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

        /**
         * Swatch color painted beneath the background image.
         */
        Color color;

        /** Groesse des Farbfeldes in Pixeln. */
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
            // The 18 fallback applies only when no background image was loaded.
            int height = 18;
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
            int width = 18;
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
            // The 18x18 swatch is offset by 7, so at x=0 it covers pixels 7 to 24. It is drawn
            // first so the image is painted over it.
            g.fillRect(x + 7, y + 7, COLOR_SIZE, COLOR_SIZE);
            if (colorIcon != null) {
                colorIcon.paintIcon(null, g, x, y);
            }
        }
    }
}
