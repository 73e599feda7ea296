/*
 * Callback that is given a list of files whenever a change is reported.
 */
package de.melvelor.register.persistence;

import java.io.File;
import java.util.List;

public interface USBDrivesListener {

    public void changed(List<File> destinationList);

}
