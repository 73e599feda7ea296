/*
 * Panel that stacks six NumberPanel rows in a one-column grid and forwards text, colour, tooltip,
 * position, size and view-mode changes to each row. Every row is built once at construction with
 * empty texts and a light grey field colour, and is given its row index and the column's position.
 * The column itself only paints a one-pixel top rule, whose border-coloured part depends on the
 * position and on the gaps set by setVisualizerSize.
 */
package de.melvelor.register.presentation.bean.registercontrol;


import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Class to hold a list of NumberPanel (text fields).
 * 
 */
public class NumberColumn extends JPanel 
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Declared before m_arrPanels so that the array initializer sees 6; this value sets both the
     * grid rows and the array length.
     */
    private int m_panelCount = 6;
    private int m_position = -1;
    private NumberPanel[] m_arrPanels = new NumberPanel[m_panelCount];
    /**
     * Gaps at the left and right ends of the border-coloured top line; they stay 11 and 12 until
     * setVisualizerSize sets both to 12 for SMALL or 22 for any other size.
     */
    private int m_leftGap = 11;
    private int m_rightGap = 12;
    
    public NumberColumn(int position) {
        m_position = position;
        initAll();
        
    }
    
    private void initAll() {
        setLayout(new GridLayout(m_panelCount, 1));
        // The one-pixel empty top border keeps row y=0 free for the rule drawn in paintComponent.
        setBorder(new EmptyBorder(1,0,0,0));
        for(int i=0;i<m_panelCount;i++)
        {
            m_arrPanels[i] = new NumberPanel("","", Color.LIGHT_GRAY, m_position, i);
            add(m_arrPanels[i]);
        }
        
    }
    
    // just get the text of the big number field
    public String[] getInnerTexts() {
        // A new array is returned on each call, so changing it does not change the panels.
        String retVal[] = new String[m_arrPanels.length];
        for(int i=0; i<m_arrPanels.length;i++)
            retVal[i] = m_arrPanels[i].getInnerText();
        return retVal;
    }
    
    public String getInnerText(int index) {
        if(null != m_arrPanels
             && index >= 0
             && index <= m_arrPanels.length-1) {
            return m_arrPanels[index].getInnerText();
        }
        return null;
    }
    
    public void setInnerText(int index, String text) {
        if(null != m_arrPanels
             && index >= 0
             && index <= m_arrPanels.length-1) {
            m_arrPanels[index].setInnerText(text);
        }
    }
    
    // just the gray text above the big number field
    public String[] getOuterTexts() {
        String retVal[] = new String[m_arrPanels.length];
        for(int i=0; i<m_arrPanels.length; i++)
            retVal[i] = m_arrPanels[i].getOuterText();
        return retVal;
    }
    
    public String getOuterText(int index) {
        if(null != m_arrPanels
                && index >= 0
                && index <= m_arrPanels.length - 1) {
               return m_arrPanels[index].getOuterText();
           }
        return null;
    }
    
    public void setOuterText(int index, String text) {
        if(null != m_arrPanels
             && index >= 0
             && index <= m_arrPanels.length-1) {
            m_arrPanels[index].setOuterText(text);
        }
    }
    
    /**
     * Texts are applied only when the array has exactly one entry per panel; a null or
     * wrong-length array is ignored without error.
     */
    public void setInnerTexts(String[] texts) {
        if(null != texts
             && null != m_arrPanels
             && texts.length == m_arrPanels.length)
        {
            
            for(int i=0; i<m_arrPanels.length;i++)
                m_arrPanels[i].setInnerText(texts[i]);
        }
    }
    
    public void setOuterTexts(String[] texts) {
        if(null != texts
             && null != m_arrPanels
             && texts.length == m_arrPanels.length)
        {
            
            for(int i=0; i<m_arrPanels.length;i++)
                m_arrPanels[i].setOuterText(texts[i]);
        }
    }
    
    public void clearTexts() {
        for(int i=0; i<m_arrPanels.length;i++)
        {
            m_arrPanels[i].setOuterText("");
            m_arrPanels[i].setInnerText("");
        }
    }
    
    public Color[] getColorFields() {
        Color retVal[] = new Color[m_arrPanels.length];
        for(int i=0; i<m_arrPanels.length; i++)
            retVal[i] = m_arrPanels[i].getFieldColor();
        return retVal;
    }
    
    public void setColorFields(Color[] colors) {
        if(null != colors
             && null != m_arrPanels
             && colors.length == m_arrPanels.length) {
            for(int i=0; i<m_arrPanels.length; i++)
                m_arrPanels[i].setFieldColor(colors[i]);
        }
    }
    
    public void setColorField(int index, Color color) {
        if(null == m_arrPanels)
            return;
        
        // Unlike the other index setters, this one has no range check, so an index outside 0..5
        // throws ArrayIndexOutOfBoundsException.
        m_arrPanels[index].setFieldColor(color);
    }
    
    void setPosition(int newPosition) {
        // Returns early when the position is unchanged, so the panels are updated only on a real
        // change.
        if(m_position == newPosition)
            return;
        
        m_position = newPosition;
         
        for(int i=0; i<m_arrPanels.length;i++)
            m_arrPanels[i].setPosition(newPosition);
    }
    
    void setVisualizerSize(VisualizerSize size) {
        m_leftGap = (size == VisualizerSize.SMALL) ? 12 : 22;
        m_rightGap = (size == VisualizerSize.SMALL) ? 12 : 22;

        for(int i=0; i<m_arrPanels.length;i++)
            m_arrPanels[i].setVisualizerSize(size);

        revalidate();
        repaint();
    }
    
    @Override
    public void paintComponent(Graphics g) 
    {
        super.paintComponent(g);
        
        // First a full-width line in the background colour, then for position 2 or 4 a
        // border-coloured segment drawn over it. With width 100 and SMALL size, position 2 draws
        // from x=12 to 99 and position 4 from 0 to 88; other positions show only the background
        // line.
        g.setColor(CDVColor.OUTER_TEXT_BACKGROUND);
        g.drawLine(0, 0, getSize().width-1, 0);
        g.setColor(CDVColor.CDV_BORDER_COLOR);
        if(2 == m_position) { //left
           g.drawLine(m_leftGap, 0,getSize().width-1,0);
        } else if ( 4 == m_position) { // right
           g.drawLine(0 , 0, (getSize().width-m_rightGap), 0);
        }


    }

    public void setToolTipText(String[] text) {
        // At most six texts are used; for example four texts set rows 0 to 3 and clear the
        // tooltips of rows 4 and 5, while a null array throws NullPointerException.
        int textCount = Math.min(text.length, m_panelCount);
        for(int i=0; i<textCount; i++) {
            m_arrPanels[i].setToolTipText(text[i]);
        }
        for(int i=textCount; i<m_arrPanels.length; i++) {
            m_arrPanels[i].setToolTipText(null);
        }
    }

    
    /**
     * Sets the ViewMode for all NumberPanels of the column
     * @param value to be set.
     */
    void setViewMode(ViewMode value) {

        for(int i=0; i<m_arrPanels.length;i++)
            m_arrPanels[i].setViewMode(value);

        // revalidate and repaint make the layout and drawing follow the new view mode of the
        // panels.
        revalidate();
        repaint();
    }
}
