/*
 * Holds the three parameters the parametrizer sets before writing them to the plc as one variable.
 */
package de.melvelor.register.machine.external.dimudrive;

public interface DimudriveParametersTransferObject {

    public void setImpressionsPerRevolution(int impressionsPerRevolution);

    public void setImpressionsPerFormat(int impressionsPerFormat);

    public void setFormatSizeY(long formatSizeY);

}
