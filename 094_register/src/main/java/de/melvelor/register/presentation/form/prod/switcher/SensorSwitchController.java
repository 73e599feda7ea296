/*
 * Button action listener bound to one operating type; each action event asks the
 * SensorSwitchManager to switch all sensor switches to that type.
 */
package de.melvelor.register.presentation.form.prod.switcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SensorSwitchController implements ActionListener {

    private final SensorSwitchManager sensorSwitchManager;
    private final String operatingType;

    public SensorSwitchController(SensorSwitchManager sensorSwitchManager, String operatingType) {
        this.sensorSwitchManager = sensorSwitchManager;
        this.operatingType = operatingType;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        sensorSwitchManager.change(operatingType);
    }
}
