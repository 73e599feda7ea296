/*
 * Binds one action source to a fixed operating type: each action event asks the manager to switch
 * every registered sensor switch to that type and to notify operating-type listeners.
 */
package de.melvelor.register.presentation.form.prod.overview.switcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SensorSwitchController implements ActionListener {

    private final SensorSwitchManager sensorSwitchManager;
    private final String operatingType;

    public SensorSwitchController(final SensorSwitchManager sensorSwitchManager, final String operatingType) {
	this.sensorSwitchManager = sensorSwitchManager;
	this.operatingType = operatingType;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
	sensorSwitchManager.change(operatingType);
    }

}
