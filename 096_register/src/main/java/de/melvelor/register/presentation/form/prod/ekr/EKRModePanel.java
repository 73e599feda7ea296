/*
 * Shows three mode buttons for an EKR (automatic, manual, servo center) and keeps them in step
 * with the machine. The constructor builds an empty panel from a stored layout, and init creates
 * and places the buttons. reconnect subscribes to each command's enabled/supported state, to the
 * mode feedback and to the button clicks, and disconnect undoes this. Clicks execute the matching
 * command, while button selection follows only the mode the EKR reports back. init must run before
 * updateI18NResources or reconnect, since both use the buttons and the EKR reference that init
 * sets.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.register.machine.component.ekr.api.Feedback;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * The EKR ModePanel
 */
public class EKRModePanel
{
	private EPanel modePanel;
	/**
	 * Constraints that come with the layout and are handed out by getCellConstraints; the buttons
	 * in init use their own fixed cells instead.
	 */
	private CellConstraints cellConstraints;

	private EButton automaticModeButton;
	private EButton manualModeButton;
	private EButton servoCenterModeButton;

	// reference to the ekr
	private EKR ekr;

	// Listeners
	private final Listenable.TransitionListener<Feedback.EKRMode> modeListener = new Listenable.TransitionListener<Feedback.EKRMode>()
	{
		// Moves the selection from the previous mode's button to the new mode's button whenever
		// the EKR reports a mode change.
		@Override
		public void changed(final Feedback.EKRMode newMode, final Feedback.EKRMode oldMode)
		{
			// update the old Mode first, if available
			if (oldMode != null) updateMode(oldMode, false);
			// Deselecting before selecting matters when oldMode equals newMode: the button ends up
			// selected, whereas the reverse order would leave it cleared. A null newMode would
			// make the switch in updateMode throw a NullPointerException.
			updateMode(newMode, true);
		}
	};

	// Automatic Mode
	private final Listenable.Listener<EnabledSupported> automaticEnabledSupportedListener = new Listenable.Listener<EnabledSupported>()
	{
		// Hides the button when the command is not supported and greys it out when it is not
		// enabled; the two flags are applied independently, so a supported but disabled command
		// shows a disabled button.
		public void changed(EnabledSupported enabledSupported)
		{
			automaticModeButton.setVisible(enabledSupported.isSupported());
			automaticModeButton.setEnabled(enabledSupported.isEnabled());
		}
	};

	/**
	 * Runs the automatic command on click; a MachineException is only logged to the root logger
	 * with an empty message, and this class changes no button state in response.
	 */
	private final ActionListener automaticActionListener = new ActionListener()
	{
		public void actionPerformed(final ActionEvent e)
		{
			try
			{
				ekr.getCommands().getAutomaticCommand().execute();
			}
			catch (final MachineException exception)
			{
				Logger.getLogger("").error("", exception);
			}
		}
	};

	// Manual Mode
	private final Listenable.Listener<EnabledSupported> manualEnabledSupportedListener = new Listenable.Listener<EnabledSupported>()
	{
		public void changed(EnabledSupported enabledSupported)
		{
			manualModeButton.setVisible(enabledSupported.isSupported());
			manualModeButton.setEnabled(enabledSupported.isEnabled());
		}
	};

	/**
	 * Runs the manual command; failures are only logged, as for the automatic button.
	 */
	private final ActionListener manualActionListener = new ActionListener()
	{
		public void actionPerformed(final ActionEvent e)
		{
			try
			{
				ekr.getCommands().getManualCommand().execute();
			}
			catch (final MachineException exception)
			{
				Logger.getLogger("").error("", exception);
			}
		}
	};

	// Servocenter Mode
	private final Listenable.Listener<EnabledSupported> servoCenterEnabledSupportedListener = new Listenable.Listener<EnabledSupported>()
	{
		public void changed(EnabledSupported enabledSupported)
		{
			servoCenterModeButton.setVisible(enabledSupported.isSupported());
			servoCenterModeButton.setEnabled(enabledSupported.isEnabled());
		}
	};

	/**
	 * Runs the servo center command; failures are only logged.
	 */
	private final ActionListener servoCenterActionListener = new ActionListener()
	{
		public void actionPerformed(final ActionEvent e)
		{
			try
			{
				ekr.getCommands().getServoCenterCommand().execute();
			}
			catch (final MachineException exception)
			{
				Logger.getLogger("").error("", exception);
			}
		}
	};

	/**
	 * Constructor of EkrModePanel
	 * 
	 * @param layoutDatabase
	 */
	EKRModePanel(final ILayoutDatabase layoutDatabase)
	{
		ILayout layout;
		// The key must exist in the layout database, and its form layout has to provide the cells
		// (2,2), (2,4) and (2,6) that init fills.
		layout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60Panel.PMEPanel.ModePanel");

		modePanel = new EPanel(layout.getFormLayout());
		cellConstraints = layout.getCellConstraints();
	}

	/**
	 * Returns the panel
	 * 
	 * @return the panel
	 */
	EPanel getPanel()
	{
		return modePanel;
	}

	/**
	 * Returns the cell constraints
	 * 
	 * @return the cell constraints
	 */
	CellConstraints getCellConstraints()
	{
		return cellConstraints;
	}

	/**
	 * Initializes the panels and its components.
	 * 
	 * @param newEkr
	 */
	void init(final EKR newEkr)
	{
		// Stored for reconnect, disconnect and the click handlers, which all reach the EKR's
		// commands and feedback through it.
		ekr = newEkr;

		// add buttons to panel
		automaticModeButton = new EkrButton("ekrAuto", "skeyButShape");
		// The buttons stack in column 2 on rows 2, 4 and 6; each EkrButton gets a foreground and a
		// background icon name.
		modePanel.add(automaticModeButton, new CellConstraints(2, 2));

		manualModeButton = new EkrButton("ekrManu", "skeyButShape");
		modePanel.add(manualModeButton, new CellConstraints(2, 4));

		servoCenterModeButton = new EkrButton("ekrSc", "skeyButShape");
		modePanel.add(servoCenterModeButton, new CellConstraints(2, 6));
	}

	/**
	 * Updates the I18N information
	 * 
	 * @param i18n
	 *            the i18n to use
	 */
	void updateI18NResources(final II18N i18n)
	{
		// No button text is set; only the tooltips are localized.
		automaticModeButton.setToolTipText(i18n.getString("melvelor.register.production.ekr.controlmode.automatic.tooltip"));
		manualModeButton.setToolTipText(i18n.getString("melvelor.register.production.ekr.controlmode.manual.tooltip"));
		servoCenterModeButton.setToolTipText(i18n.getString("melvelor.register.production.ekr.controlmode.sc.tooltip"));
	}

	/**
	 * Connects the component with the ekr
	 */
	void reconnect()
	{
		ekr.getCommands().getAutomaticCommand().getEnabledSupportedListenable().addListener(automaticEnabledSupportedListener);
		automaticModeButton.addActionListener(automaticActionListener);

		ekr.getCommands().getManualCommand().getEnabledSupportedListenable().addListener(manualEnabledSupportedListener);
		manualModeButton.addActionListener(manualActionListener);

		ekr.getCommands().getServoCenterCommand().getEnabledSupportedListenable().addListener(servoCenterEnabledSupportedListener);
		servoCenterModeButton.addActionListener(servoCenterActionListener);

		// From here on, each reported mode change updates the button selection through
		// modeListener.
		ekr.getFeedback().getModeListenable().addListener(modeListener);
	}

	/**
	 * Disconnects the component from the ekr
	 */
	void disconnect()
	{
		// Returns early if init never set the EKR; otherwise removes exactly the listeners that
		// reconnect added.
		if (ekr == null) return;

		ekr.getCommands().getAutomaticCommand().getEnabledSupportedListenable().removeListener(automaticEnabledSupportedListener);
		automaticModeButton.removeActionListener(automaticActionListener);

		ekr.getCommands().getManualCommand().getEnabledSupportedListenable().removeListener(manualEnabledSupportedListener);
		manualModeButton.removeActionListener(manualActionListener);

		ekr.getCommands().getServoCenterCommand().getEnabledSupportedListenable().removeListener(servoCenterEnabledSupportedListener);
		servoCenterModeButton.removeActionListener(servoCenterActionListener);

		ekr.getFeedback().getModeListenable().removeListener(modeListener);
	}

	/**
	 * Update the mode
	 * 
	 * @param mode
	 *            the mode to set
	 * @param value
	 *            to set the mode
	 */
	private void updateMode(final Feedback.EKRMode mode, final boolean value)
	{
		// value is true to select and false to deselect the button for mode.
		switch (mode)
		{
			case MANUAL:
				manualModeButton.setSelected(value);
				break;
			case AUTOMATIC:
				automaticModeButton.setSelected(value);
				break;
			case SERVO_CENTER:
				servoCenterModeButton.setSelected(value);
				break;
			// Any other mode leaves all three buttons as they are.
			default:
				break;
		}
	}

	/**
	 * Disposes the component from the EKR
	 */
	void dispose()
	{
		// Disposal only unsubscribes; the panel and its buttons stay as built.
		disconnect();
	}
}
