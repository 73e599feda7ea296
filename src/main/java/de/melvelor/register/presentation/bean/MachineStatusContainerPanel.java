/*
 * Provides a transparent panel that hosts one MachineStatusPanel with small margins and draws a
 * three-part horizontal background behind it. The connection and lifecycle calls are passed
 * straight to the inner panel.
 */
package de.melvelor.register.presentation.bean;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.touch.EPanel;
import de.macio.commons.gui.TripleIconHorizontal;

import java.awt.Graphics;
import java.awt.Rectangle;

public class MachineStatusContainerPanel extends EPanel {
	
private static final long serialVersionUID = 1L;
	
	private TripleIconHorizontal backgroundIcon;
	private MachineStatusPanel machineStatusPanel;
		
	public MachineStatusContainerPanel() {
		
		// Not opaque, so the component's own painting does not cover the background icon drawn in
		// paintComponent.
		this.setOpaque(false);
				
		machineStatusPanel = new MachineStatusPanel(false);
    	
		backgroundIcon = new TripleIconHorizontal(
    			"bgrdDlg_printUnitsBgrd_L.png", "bgrdDlg_printUnitsBgrd_M.png", "bgrdDlg_printUnitsBgrd_R.png", "/de/melvelor/touch/");
		
		// The 10px columns on each side and a 3px top row frame the status panel, which sits in
		// cell (2,2).
		FormLayout layout = new FormLayout(
			    "10px, p, 10px",  // columns
			    "3px, p");        // rows    		   		
		setLayout(layout);
		
		add(machineStatusPanel, new CellConstraints(2,2));
	}
	
	
	public void paintComponent(Graphics g) {
		if (backgroundIcon != null) {
			// Stretches across the full width but keeps the icon's natural height.
			Rectangle rectDraw =  new Rectangle(0,0,
					this.getWidth(), backgroundIcon.getIconHeight());
			backgroundIcon.paintIconInRectangle(g, rectDraw);	
		}
		// Runs after the background icon is drawn, so the component's own painting lies on top of
		// it.
		super.paintComponent(g);
	}
	
	public void reconnect() {
		machineStatusPanel.reconnect();
	}
	
	public void disconnect() {
		machineStatusPanel.disconnect();
	}

	public void dispose() 	{		
		machineStatusPanel.dispose();
	}

}
