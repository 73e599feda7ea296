/*
 * Draws a fixed-size print preview: a background image with a vertical double arrow to its left, a
 * horizontal double arrow below it, and a deviation overlay. The overlay is a center bar, a dashed
 * line shifted by the deviation value, a shaded area between the two, and a small arrow. The
 * selection is a bit mask of the part constants, and each part whose bit is set is painted in the
 * selection color. paintComponent must call the draw methods in order, because the center and
 * dashed-line rectangles are computed while painting and read by the later steps. main opens a
 * demo frame with selection buttons and a deviation text field.
 */
package de.melvelor.register.presentation.bean;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.IconCache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrintPreviewComponent extends JComponent {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The values are distinct bits so they can be ORed together, e.g. HORIZONTAL_SELECTION |
	 * DEVIATION_SELECTION = 5. NO_SELECTION clears everything.
	 */
	public static final int NO_SELECTION = 0;
    public static final int HORIZONTAL_SELECTION = 1;
    public static final int VERTICAL_SELECTION = 2;
    public static final int DEVIATION_SELECTION = 4;

    public static final Color SELECTION_COLOR = new Color(0, 149, 255);
    /**
     * The alpha of 124 in these two colors lets the background image show through.
     */
    public static final Color NO_SELECTION_COLOR = new Color(201, 201, 201, 124);
    public static final Color TRANSPARENT_COLOR = new Color(217, 233, 243, 124);


    /**
     * Bit mask built from the selection constants and tested bit by bit in each draw method.
     */
    private int selectedPartId;
    /**
     * Shift of the dashed line from the center bar, in hundredths of the span to the right limit.
     * It is clamped only while drawing.
     */
    private int middleDeviation;

    /**
     * Fixed at construction. Every other rectangle is recomputed from it on each paint.
     */
    private Rectangle iconRect;
    private Rectangle hArrowR;
    private Rectangle centerRect;
    private Rectangle dottedRect;
    private Rectangle vArrowR;
    private Rectangle devRect;
    private Rectangle smallDottedRect;
    private Rectangle middleArrowR;
    /**
     * Pixel gaps and bar thicknesses. getPreferredSize adds them to the image size to leave room
     * for the arrows.
     */
    private final int ICON_HORIZONTAL_ARROW_GAP = 17;
    private final int ICON_VERTICAL_ARROW_GAP = 15;
    private final int HORIZONTAL_ARROW_HEIGHT = 5;
    private final int VERTICAL_ARROW_WIDTH = 5;

    ImageIcon icon;


    public PrintPreviewComponent() {

    	icon = IconCache.getIcon("/de/melvelor/touch/bgrdSub_PrintPreview.png");

        int ICON_X_OFFSET = ICON_VERTICAL_ARROW_GAP + VERTICAL_ARROW_WIDTH;

        int width = icon.getIconWidth();
        int height = icon.getIconHeight();

        // getBounds() is read before any layout, when a new component's bounds are zero. So the
        // image is placed at x = 15 + 5 = 20, y = 0 in component coordinates and never moves.
        iconRect = new Rectangle(getBounds().x + ICON_X_OFFSET, getBounds().y, width, height);
    }


    /**
     * Setzt das ausgewählte Teil des Previews, welches dann farblich
     * hervorgehoben wird.
     * 
     * @param partId the part id.
     */
    public void setSelectedPart(int partId) {
        // Replaces the whole mask, unlike addSelectedPart.
        selectedPartId = partId;
        repaint();
    }
    
    /**
     * Fügt ein Teil des Previews hinzu, welches dann farblich hervorgehoben wird.
     * 
     * @param partId the part id.
     */
    public void addSelectedPart(int partId){
        // Sets the bits by OR, so mask 1 plus part 4 gives 5. Adding a bit that is already set
        // changes nothing.
        selectedPartId = selectedPartId | partId;
        repaint();
    }
    
    /**
     * Entfernt ein Teil aus der hervorgehoben Selektion
     * 
     * @param partId the part id.
     */
    public void removeSelectedPart(int partId){
        // Clears the bits by AND NOT, so mask 5 minus part 1 gives 4. Clearing an unset bit leaves
        // the mask unchanged.
        selectedPartId = selectedPartId & ~partId;
        repaint();
    }
    
    

    /**
     * Setzt die mittlere Abweichung.
     * 
     * @param deviation
     */
    public void setMiddleDeviation(int deviation) {
        // There is no range check; out-of-range values are clamped in drawDottedDeviationLine.
        middleDeviation = deviation;
        repaint();
        invalidate();
        
        repaint();
    }
       
    /* ---------------- rendering part ---------------- */        
   
    @Override
    public void paintComponent(Graphics g) {              
       
        Color c = g.getColor();
        
        // Every draw method that fills something sets its own color first, so this gray is never
        // used for a fill.
        g.setColor(new Color(201, 201, 201, 120));
        
        icon.paintIcon(this, g, iconRect.x, iconRect.y);
        
       drawHorizontalArrow(g);
       drawVerticalArrow(g);
        
        // The center bar must be drawn before the dashed line, and both before the last three
        // steps. Those steps read centerRect and dottedRect, which are still null before the first
        // paint sets them.
        drawCenterDeviationLine(g);
        drawDottedDeviationLine(g);
        drawDeviationRectangle(g);
        drawSmallDottedLine(g);
        // drawMiddleArrow sets no color. It paints in whatever color drawSmallDottedLine left, so
        // it follows the deviation selection.
        drawMiddleArrow(g);
        
        // Restores the caller's color so other painting is not affected.
        g.setColor(c);
        
    }
    
    @Override
    public Dimension getPreferredSize(){
        
        // The minimum and maximum sizes return this same value, so layouts keep the component at
        // exactly the image size plus the arrow space.
        int width = icon.getIconWidth() + ICON_VERTICAL_ARROW_GAP + VERTICAL_ARROW_WIDTH;
        int height = icon.getIconHeight() + ICON_HORIZONTAL_ARROW_GAP + HORIZONTAL_ARROW_HEIGHT ;
        
        return new Dimension(width, height);
        
    }
    
    @Override
    public Dimension getMaximumSize(){
        
        Dimension maxSize = getPreferredSize();
        
        return maxSize;
        
    }
    
    @Override
    public Dimension getMinimumSize(){
        
        Dimension minSize = getPreferredSize();
        
        return minSize;
        
    }

    private void drawVerticalArrow(Graphics g) {
        
        Rectangle iconR = iconRect;
        
        // The bar sits 15 px left of the image and is inset 24 px at the top and bottom. For an
        // image 300 high, it runs from y 24 with height 252.
        int arrowBarX = iconR.x - ICON_VERTICAL_ARROW_GAP;
        int arrowBarY = iconR.y + 24;
        int arrowBarH = iconR.height - 48;
        
        vArrowR = new Rectangle(arrowBarX, arrowBarY, VERTICAL_ARROW_WIDTH, arrowBarH);
        
        if((selectedPartId & VERTICAL_SELECTION) == VERTICAL_SELECTION) {
            g.setColor(SELECTION_COLOR);
        } else {
            g.setColor(NO_SELECTION_COLOR);
        }
        
        g.fillRect(vArrowR.x, vArrowR.y, vArrowR.width, vArrowR.height);
        
        // Each head is 8 lines that shrink by 2 px per step, from x-5..x+9 down to x+2. This forms
        // a triangle centred on the 5 px bar, stacked upward above the bar here and downward below
        // it in the next loop.
        for(int i = 0; i < 8; i++) {
            g.drawLine(vArrowR.x -5 + i, vArrowR.y - i, vArrowR.x + 9 - i, vArrowR.y - i);
        } // Pfeil über der Arrowbar
        
        
        for(int i = 0; i < 8; i++) {
            g.drawLine(vArrowR.x -5 + i, vArrowR.y + vArrowR.height + i, vArrowR.x + 9 - i, vArrowR.y + vArrowR.height + i);
        } // Pfeil unter der Arrowbar                
    }

    private void drawHorizontalArrow(Graphics g) {
        
        Rectangle iconR = iconRect;
        
        // The bar starts 20 px right of the image's left edge. Its top is 11 px below the image
        // bottom, so its 5 px height stays inside the 22 px of extra preferred height.
        int arrowBarX = iconR.x + ICON_VERTICAL_ARROW_GAP + VERTICAL_ARROW_WIDTH;
        int arrowBarY = iconR.y + iconR.height + ICON_HORIZONTAL_ARROW_GAP - HORIZONTAL_ARROW_HEIGHT - 1;
        int arrowBarW = iconR.width - 42;
        
        hArrowR = new Rectangle(arrowBarX, arrowBarY, arrowBarW, HORIZONTAL_ARROW_HEIGHT);
                
        if((selectedPartId & HORIZONTAL_SELECTION) == HORIZONTAL_SELECTION) {
            g.setColor(SELECTION_COLOR);
        } else {
            g.setColor(NO_SELECTION_COLOR);
        }
        
        g.fillRect(hArrowR.x, hArrowR.y, hArrowR.width, hArrowR.height);
        
        // Vertical lines that narrow step by step form the heads, outward past the right end here
        // and past the left end below.
        for(int i = 0; i < 8; i++) {
            g.drawLine(hArrowR.x + hArrowR.width + i, hArrowR.y -5 + i, hArrowR.x + hArrowR.width + i, hArrowR.y + 9 - i);
        } // Pfeil rechts neben der Arrowbar
        
        
        for(int i = 0; i < 8; i++) {
            g.drawLine(hArrowR.x - i , hArrowR.y -5 + i, hArrowR.x - i, hArrowR.y + 9 - i);
        } // Pfeil links neben der Arrowbar
    }
    
    private void drawCenterDeviationLine(Graphics g) {
        
        // A 2 px bar at the image's horizontal middle, running from 14 px below the top to 16 px
        // above the bottom.
        int smallRX = iconRect.x + iconRect.width / 2; 
        int smallRY = iconRect.y + (2 * 7); // Durch die Aufteilung des Bildes
        int smallRH = iconRect.height - (2 * 15);
        centerRect = new Rectangle(smallRX, smallRY, 2, smallRH);
        
        if((selectedPartId & DEVIATION_SELECTION) == DEVIATION_SELECTION) {
            g.setColor(SELECTION_COLOR);
        } else {
            g.setColor(NO_SELECTION_COLOR);
        }
        
        g.fillRect(centerRect.x, centerRect.y, centerRect.width, centerRect.height);
    }

    private void drawDottedDeviationLine(Graphics g) {
        
        int dev = middleDeviation;
        
        Rectangle iconR = iconRect;
        
        // a is the distance from the center bar to a limit 13 px inside the right edge, and
        // section is 1% of it. With the image at x 20 and width 400: center 220, limit 407, a =
        // 187. A deviation of 50 gives round(313.5) = 314; a deviation of -200 gives -154, which
        // is clamped to 33.
        float a = ((iconR.x + iconR.width) - 13) - centerRect.x;
        float section = a / 100; 
        
        float longDevRectX1 = centerRect.x + section * dev; 
        int longDevRectX = Math.round(longDevRectX1);
    
        if(longDevRectX > (iconR.x + iconR.width - 13)) {
            longDevRectX = (iconR.x + iconR.width) - 13; // max x
        } //rechter rand des Bereiches
        if(longDevRectX < (iconR.x + 13)) {
            longDevRectX = iconR.x + 13; //min x
        }//linker rand des Bereiches
       
        dottedRect = new Rectangle(longDevRectX, iconR.y, 2, 20);                
        
        if((selectedPartId & DEVIATION_SELECTION) == DEVIATION_SELECTION) {
            g.setColor(SELECTION_COLOR);
        } else {
            g.setColor(NO_SELECTION_COLOR);
        }
        
        // Dashes start at y, y+40, and so on up to y+320.
        for(int i = 0; i < 9; i++) {  // 9 damit es innerhalb des bereichs bleibt
            g.fillRect(dottedRect.x, dottedRect.y + (40 * i), dottedRect.width, dottedRect.height);
        }
    }
    
    private void drawMiddleArrow(Graphics g) {
        
        // With the dashed line exactly on the center bar, e.g. at deviation 0, no arrow is drawn.
        if(centerRect.x == dottedRect.x) {
            return;
        } else {
            // The arrow runs 167 px below the dashed line's top. For a positive deviation it
            // starts 7 px right of the center and reaches the dashed line, with its head at the
            // end next to the center bar.
            int offSet = 167;
            if(middleDeviation >= 0) {
                
                int middleArrowX = centerRect.x +7;
                
                middleArrowR = new Rectangle(middleArrowX, dottedRect.y + offSet, Math.abs(dottedRect.x - middleArrowX), 5);
                
                g.fillRect(middleArrowR.x, middleArrowR.y, middleArrowR.width, middleArrowR.height);
                for(int j = 0; j < 8; j++) {
                	g.drawLine(middleArrowR.x  - j, middleArrowR.y -5 + j, middleArrowR.x - j , middleArrowR.y + 9 - j);
                }
            } else {                
                // For a negative deviation the bar runs from the dashed line to 8 px left of the
                // center, and the head sits on its right end, next to the center bar.
                middleArrowR = new Rectangle(dottedRect.x, dottedRect.y + offSet, centerRect.x - dottedRect.x - 8, 5);
                
                g.fillRect(middleArrowR.x, middleArrowR.y, middleArrowR.width, middleArrowR.height);
                for(int j = 0; j < 8; j++) {
                    g.drawLine(middleArrowR.x + middleArrowR.width + j , middleArrowR.y -5 + j, middleArrowR.x + middleArrowR.width + j, middleArrowR.y + 9 - j);
                }
            }
           
            
        }
    }
    
    private void drawSmallDottedLine(Graphics g) {
        
        // 4 x 4 dots, widened 1 px on each side of the 2 px dashed line. They sit 8 px below each
        // dash's end, filling the 8 gaps between the 9 dashes.
        smallDottedRect = new Rectangle(dottedRect.x -1, dottedRect.y + dottedRect.height + 9, 4, 4);
        
        if((selectedPartId & DEVIATION_SELECTION) == DEVIATION_SELECTION) {
            g.setColor(SELECTION_COLOR);
        } else {
            g.setColor(NO_SELECTION_COLOR);
        }
        
        for(int i = 0; i < 8; i++) {
            g.fillOval(smallDottedRect.x , smallDottedRect.y + (40 * i) - 1, smallDottedRect.width, smallDottedRect.height);
        }
    }
    
    private void drawDeviationRectangle(Graphics g) {
        
        // The shaded area fills exactly the gap between the center bar and the dashed line. For a
        // positive deviation it goes from center+2 to the dashed line. For a negative one it goes
        // from just right of the dashed line up to the center bar.
        if(middleDeviation >= 0) {
            devRect = new Rectangle(centerRect.x + 2, centerRect.y, Math.abs(dottedRect.x - centerRect.x - 2), centerRect.height); 
        } else {
            devRect = new Rectangle(dottedRect.x + dottedRect.width, centerRect.y, Math.abs(dottedRect.x - centerRect.x + 2), centerRect.height);
        }
        
        
        if((selectedPartId & DEVIATION_SELECTION) == DEVIATION_SELECTION) {
        	// When selected, the area uses the translucent light color rather than
        	// SELECTION_COLOR, so the image stays visible beneath it.
        	g.setColor(PrintPreviewComponent.TRANSPARENT_COLOR);
        } else {
            g.setColor(NO_SELECTION_COLOR);
        }
        
        g.fillRect(devRect.x, devRect.y, devRect.width, devRect.height);                
        
    }
    
    /**
     * Demo frame: the buttons set the mask and the text field sets the deviation.
     */
    public static void main(String[] arg) {
        
        final JFrame frame = new JFrame(); 
        frame.setSize(new Dimension(900, 700));
                
        JPanel compPanel = new JPanel();
        JPanel buttPanel = new JPanel();
        final PrintPreviewComponent comp = new PrintPreviewComponent();
        
        compPanel.setBackground(new Color(235, 235, 235));
        buttPanel.setBackground(new Color(235, 235, 235));
        
        FormLayout layout = new FormLayout("480px,400px,20px",
                                           "10px,400px,290px");
        
        FormLayout buttLayout = new FormLayout("50px,100px,330px",
                                               "80px,80px,80px,80px,80px");
        
        buttPanel.setLayout(buttLayout);
        compPanel.setLayout(layout);
        
        
        // Buttons, die die Auswahl testen.
        
        JButton noSelButt = new JButton("No Selection");
        buttPanel.add(noSelButt, new CellConstraints(2,1));
        noSelButt.setAction(new AbstractAction("No Selection") {
            
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
                comp.setSelectedPart(PrintPreviewComponent.NO_SELECTION);
            }
        });
        
        JButton horSelButt = new JButton("Horizontal");
        buttPanel.add(horSelButt, new CellConstraints(2,2));
        horSelButt.setAction(new AbstractAction("Horizontal") {
            
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
                comp.setSelectedPart(PrintPreviewComponent.HORIZONTAL_SELECTION);
            }
        });
        
        JButton vertSelButt = new JButton("Vertical");
        buttPanel.add(vertSelButt, new CellConstraints(2,3));
        vertSelButt.setAction(new AbstractAction("Vertical") {
            
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
                comp.setSelectedPart(PrintPreviewComponent.VERTICAL_SELECTION);
            }
        });
        
        JButton devButt = new JButton("Deviation");
        buttPanel.add(devButt, new CellConstraints(2,4));
        devButt.setAction(new AbstractAction("Deviation") {
            
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
                comp.setSelectedPart(PrintPreviewComponent.DEVIATION_SELECTION);
            }
        });        
        
        final JTextField textF = new JTextField(6);
        buttPanel.add(textF, new CellConstraints(2,5));        
        // Runs when Enter is pressed. Text that is not an integer makes parseInt throw, and the
        // deviation stays unchanged.
        textF.setAction(new AbstractAction() {
            
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
                String testText = textF.getText(); 
                int dev = Integer.parseInt(testText);
                comp.setMiddleDeviation(dev);
            }
        });
        
        
        
        compPanel.add(buttPanel, new CellConstraints(1,2));
        compPanel.add(comp, new CellConstraints(2,2));
        frame.getContentPane().add(compPanel);
        
        
        
        frame.setVisible(true);
        
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    }

}
