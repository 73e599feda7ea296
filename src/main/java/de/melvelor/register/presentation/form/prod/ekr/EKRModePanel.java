/*
 * Shows three touch buttons that switch an EKR unit between automatic, manual and servo-center
 * mode, and keeps them in step with the machine. `init` creates the buttons and stores the
 * commands and feedback. `reconnect` wires each button to its command: the command's
 * enabled/supported state drives the button, and a click executes the command. The mode feedback
 * then moves the selection from the old mode's button to the new one. `disconnect` removes exactly
 * the listeners that `reconnect` added.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.ekr.api.common.EKRCommonCommands;
import de.melvelor.register.machine.component.ekr.api.common.EKRCommonFeedback;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * konkrete EKR-Ansicht zur "Modi-Steuerung".
 * 
 * @param <T> ebenenuebergreifender Datentyp
 */
public class EKRModePanel<T extends Number> {
	/**
	 * Built in the constructor from the layout database entry; the buttons are only added to it in
	 * init.
	 */
	private EPanel modePanel;
	private CellConstraints cellConstraints;
	private EButton automaticModeButton;
	private EButton manualModeButton;
	private EButton servoCenterModeButton;

	private EKRCommonCommands commands;
	private EKRCommonFeedback<T> feedback;

	/**
	 * Moves the selection on each mode transition: the old mode's button is deselected before the
	 * new one is selected. For example, AUTOMATIC to MANUAL clears the automatic button and then
	 * selects the manual button.
	 */
	private final Listenable.TransitionListener<EKRCommonFeedback.EKRMode> modeListener = new Listenable.TransitionListener<EKRCommonFeedback.EKRMode>() {

		@Override
		public void changed(final EKRCommonFeedback.EKRMode newMode, final EKRCommonFeedback.EKRMode oldMode) {
			// A null old mode leaves nothing to deselect, so only the new mode's button is set.
			if (oldMode != null) {
				actualizeMode(oldMode, false);
			}

			actualizeMode(newMode, true);
		}
	};

	/**
	 * Supported decides whether the button is shown at all, and enabled decides whether it can be
	 * pressed, so an unsupported command hides its button.
	 */
	private final Listenable.Listener<EnabledSupported> automaticEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

		@Override
		public void changed(final EnabledSupported enabledSupported) {
			automaticModeButton.setVisible(enabledSupported.isSupported());
			automaticModeButton.setEnabled(enabledSupported.isEnabled());
		}
	};

	private final ActionListener automaticActionListener = new ActionListener() {

		@Override
		public void actionPerformed(final ActionEvent e) {
			// A failing command is logged to the root logger with an empty message and not passed
			// on. The button's look changes only through the enabled/supported and mode listeners.
			try {
				commands.getAutomaticCommand().execute();
			} catch (final MachineException exception) {
				Logger.getLogger("").error("", exception);
			}
		}
	};

	private final Listenable.Listener<EnabledSupported> manualEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

		@Override
		public void changed(final EnabledSupported enabledSupported) {
			manualModeButton.setVisible(enabledSupported.isSupported());
			manualModeButton.setEnabled(enabledSupported.isEnabled());
		}
	};

	private final ActionListener manualActionListener = new ActionListener() {

		@Override
		public void actionPerformed(final ActionEvent e) {
			try {
				commands.getManualCommand().execute();
			} catch (final MachineException exception) {
				Logger.getLogger("").error("", exception);
			}
		}
	};

	private final Listenable.Listener<EnabledSupported> servoCenterEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

		@Override
		public void changed(final EnabledSupported enabledSupported) {
			servoCenterModeButton.setVisible(enabledSupported.isSupported());
			servoCenterModeButton.setEnabled(enabledSupported.isEnabled());
		}
	};

	private final ActionListener servoCenterActionListener = new ActionListener() {

		@Override
		public void actionPerformed(final ActionEvent e) {
			try {
				commands.getServoCenterCommand().execute();
			} catch (final MachineException exception) {
				Logger.getLogger("").error("", exception);
			}
		}
	};

	/**
	 * The panel starts empty; the buttons and the machine references come later through init.
	 */
	EKRModePanel(final ILayoutDatabase layoutDatabase) {
		super();

		final ILayout layout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60Panel.PMEPanel.ModePanel");
		modePanel = new EPanel(layout.getFormLayout());
		cellConstraints = layout.getCellConstraints();
	}

	/**
	 * @return den Wert von modePanel
	 */
	EPanel getPanel() {
		return modePanel;
	}

	/**
	 * @return den Wert von cellConstraints
	 */
	CellConstraints getCellConstraints() {
		return cellConstraints;
	}

	/**
	 * Init.
	 * 
	 * @param newCommands EKR-Kommandos
	 * @param newFeedback EKR-Rueckmeldungen
	 */
	void init(final EKRCommonCommands newCommands, final EKRCommonFeedback<T> newFeedback) {
		// Init must run before updateI18NResources, reconnect or disconnect do real work, because
		// those methods dereference the buttons and commands set here.
		commands = newCommands;
		feedback = newFeedback;

		// JGoodies cell constraints are column then row, so the three buttons stack in column 2 at
		// rows 2, 4 and 6.
		automaticModeButton = new EkrButton("ekrAuto", "skeyButShape");
		modePanel.add(automaticModeButton, new CellConstraints(2, 2));

		manualModeButton = new EkrButton("ekrManu", "skeyButShape");
		modePanel.add(manualModeButton, new CellConstraints(2, 4));

		servoCenterModeButton = new EkrButton("ekrSc", "skeyButShape");
		modePanel.add(servoCenterModeButton, new CellConstraints(2, 6));
	}

	/**
	 * Aktualisiert den i18n-Ressourcenbestand dieses UIs.
	 * 
	 * Darzustellende Texte und ggf. Fonts werden aus dem internationalisierten
	 * Ressourcenbestand gelesen.
	 * 
	 * Diese Methode kann mehrfach aufgerufen werden, solange noch keine Disposal-
	 * Signalisation (via <code>dispose()</code>) eingetroffen ist. Methode
	 * {@link #updateI18NResources(II18N)} kann und wird daher durch z.B. einen
	 * Sprachwechsel aufgerufen werden.
	 * 
	 * @param i18n Referenz auf i18n-Schnittstelle.
	 */
	void updateI18NResources(final II18N i18n) {
		automaticModeButton.setToolTipText(i18n.getString("melvelor.register.production.ekr.controlmode.automatic.tooltip"));
		manualModeButton.setToolTipText(i18n.getString("melvelor.register.production.ekr.controlmode.manual.tooltip"));
		servoCenterModeButton.setToolTipText(i18n.getString("melvelor.register.production.ekr.controlmode.sc.tooltip"));
	}

	/**
	 * (Re-)Connect.
	 */
	void reconnect() {
		// Each command's enabled/supported listenable is paired with the matching button, and then
		// the click handler is attached.
		commands.getAutomaticCommand().getEnabledSupportedListenable().addListener(automaticEnabledSupportedListener);
		automaticModeButton.addActionListener(automaticActionListener);

		commands.getManualCommand().getEnabledSupportedListenable().addListener(manualEnabledSupportedListener);
		manualModeButton.addActionListener(manualActionListener);

		commands.getServoCenterCommand().getEnabledSupportedListenable().addListener(servoCenterEnabledSupportedListener);
		servoCenterModeButton.addActionListener(servoCenterActionListener);

		// From here on, button selection follows the mode reported by the feedback.
		feedback.getModeListenable().addListener(modeListener);
	}

	/**
	 * Disconnect.
	 */
	void disconnect() {
		// Commands is still null when init has not run, and so are the buttons, so returning here
		// avoids dereferencing them.
		if (commands == null) { // NOPMD
			return;
		}

		// The listener fields are final, so the same instances registered in reconnect are the
		// ones removed here.
		commands.getAutomaticCommand().getEnabledSupportedListenable().removeListener(automaticEnabledSupportedListener);
		automaticModeButton.removeActionListener(automaticActionListener);

		commands.getManualCommand().getEnabledSupportedListenable().removeListener(manualEnabledSupportedListener);
		manualModeButton.removeActionListener(manualActionListener);

		commands.getServoCenterCommand().getEnabledSupportedListenable().removeListener(servoCenterEnabledSupportedListener);
		servoCenterModeButton.removeActionListener(servoCenterActionListener);

		feedback.getModeListenable().removeListener(modeListener);
	}

	/**
	 * Maps a mode to its button and sets the selection flag; any other enum value leaves all
	 * buttons unchanged.
	 */
	private void actualizeMode(final EKRCommonFeedback.EKRMode mode, final boolean selected) {
		switch (mode) {
		case MANUAL:
			manualModeButton.setSelected(selected);
			break;
		case AUTOMATIC:
			automaticModeButton.setSelected(selected);
			break;
		case SERVO_CENTER:
			servoCenterModeButton.setSelected(selected);
			break;
		default:
			// do nothing
			break;
		}
	}

	/**
	 * Aufräumen.
	 */
	void dispose() {
		// Only detaches listeners; the panel and buttons are kept.
		disconnect();
	}
}
