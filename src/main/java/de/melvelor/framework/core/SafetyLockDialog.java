/*
 * Undecorated, screen-sized lock dialog showing a command text and an unlock button that moves to
 * the next of four grid cells on each press. A press after the last cell disposes the dialog,
 * while a click on the panel itself restarts at the first cell. The listeners and handleClick
 * share xPos, yPos and currentButtonPosIndex.
 */
package de.melvelor.framework.core;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.commons.i18n.I18N;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextArea;

public class SafetyLockDialog extends JDialog
{

	private static final long serialVersionUID = 1L;

    protected EButton unlockButton;
    protected EPanel lockPanel;

    protected CellConstraints cons;
    /**
     * Parallel arrays of 1-based FormLayout column and row numbers; currentButtonPosIndex is the
     * index of the next cell the button moves to.
     */
    protected Integer[] xPos, yPos;
    protected int currentButtonPosIndex;
    
	public SafetyLockDialog(JComponent parent, String title)
    {
		super();
        Dimension dim = getDialogSize();
		setSize(dim);
		setPreferredSize(dim);
		setUndecorated(true);
		setContentPane(createContentArea());
    }

	/**
	 * Returns the dialog size as defined by the application frame, or 1024x768, if no application frame is available
	 * @return the application size
	 */
	private Dimension getDialogSize()
	{
		Dimension dim = new Dimension(1024, 768);
        IMelvelorFrame frame = (IMelvelorFrame)InterfaceManager.getInstance().queryInterface(IMelvelorFrame.NAME);
        if (frame != null)
            dim = frame.getApplicationScreenSize();
		return dim;
	}

    protected Container createContentArea()
	{
		initPositions();
		// Eight 128px columns by six 128px rows give 1024x768, matching the default dialog size.
		lockPanel = new EPanel(new FormLayout("128px, 128px, 128px, 128px, 128px, 128px, 128px, 128px", "128px, 128px, 128px, 128px, 128px, 128px"));
		cons = new CellConstraints();
	
		lockPanel.addMouseListener(new MouseListener(){
	
			public void mouseClicked(final MouseEvent e) {
				currentButtonPosIndex = 0;
				handleClick();
			}
	
			public void mouseEntered(final MouseEvent e) {
			}
	
			public void mouseExited(final MouseEvent e) {
			}
	
			public void mousePressed(final MouseEvent e) {
			}
	
			// A panel click delivers both release and click, and each resets the index to 0 and
			// places the button in the first cell. The second call therefore ends in the same
			// state, with the index at 1.
			public void mouseReleased(final MouseEvent e) {
				currentButtonPosIndex = 0;
				handleClick();
			}
		} );
		lockPanel.setBackground(MelvelorColor.getSafetyLockBackgroundColor());
	
		unlockButton = new EButton("t1_sButSym", "t1_sBut");
		unlockButton.addActionListener(new ActionListener(){
			public void actionPerformed(final ActionEvent e)
			{
				handleClick();
			}});
	
		lockPanel.add(unlockButton, cons.xy(xPos[currentButtonPosIndex].intValue(), yPos[currentButtonPosIndex].intValue()));
	
		// The button starts in cell 0, so the first press moves it to cell 1.
		currentButtonPosIndex++;
	
		String cmdString = I18N.getInstance().getString("melvelor.settings.safetylock.command");
		JTextArea cmdLabel = new JTextArea(cmdString);
	
		cmdLabel.setOpaque(false);
		cmdLabel.setLineWrap(true);
		cmdLabel.setWrapStyleWord(true);
		cmdLabel.setEditable(false);
		cmdLabel.setFont(MelvelorFont.getMegaLabelTextFont());
		cmdLabel.setForeground(MelvelorColor.getSafetyLockForegroundColor());

		lockPanel.add(cmdLabel, 
			   cons.xywh(2, 2, 6, 1, "fill, fill"));
	
		return lockPanel;
	}

    private void initPositions()
    {
        xPos = new Integer[4];
        yPos = new Integer[4];
        
        xPos[0] = new Integer(2); yPos[0] = new Integer(5);
        xPos[1] = new Integer(2); yPos[1] = new Integer(3);
        xPos[2] = new Integer(7); yPos[2] = new Integer(5);
        xPos[3] = new Integer(7); yPos[3] = new Integer(3);
    }

    protected void handleClick()
    {
        // Cells visited are column 2 row 5, column 2 row 3, column 7 row 5 and column 7 row 3.
        // Starting in the first, three presses reach the last, and the fourth press, with the
        // index at 4, closes the dialog.
        if (currentButtonPosIndex < xPos.length) {
            // The button is removed before being re-added so it occupies only the new cell; pack
            // then lays the panel out again.
            lockPanel.remove(unlockButton);
            lockPanel.add(unlockButton, cons.xy(xPos[currentButtonPosIndex].intValue(), yPos[currentButtonPosIndex].intValue()));        
            pack();
            currentButtonPosIndex++;
        }
        else
        {
            dispose();
            setVisible(false);
        }
    }

}
