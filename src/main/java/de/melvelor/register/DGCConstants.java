package de.melvelor.register;

/**
 * Holds DGCConstants that are used app-wide.
 *
 * todo: refactor these constants, get MachineUnitCount from MachineUnitCount
 */
public class DGCConstants {

    /**
     * MAX anzahl an hardware Print-Gruppen
     * todo: refactor to MachineUnitCount
     */
    @Deprecated
    public static int MAX_NUMBER_PRINTUNITS = 20;

    /**
     * installierte anzahl an hardware PrintGroups
     * todo: refactor to MachineUnitstates/globalConfiguration
     */
    @Deprecated
    public static int INSTALLED_NUMBER_PRINTUNITS = 20;


    /**
     * todo: refactor to MachineUnitCountValue
     */
    @Deprecated
    public static int MAX_NUMBER_WENDEKREUZ = 1;

    /*
    * MAX anzahl der hardware Units (Print + Turn)
    * todo: refactor to MachineUnitCountValue
    */
    @Deprecated
    public static int MAX_NUMBER_ALL_UNITS = DGCConstants.MAX_NUMBER_PRINTUNITS;

    /*
    * Standard gray: 0xA9A9A9
    * todo: move to constants.unit.PrintUnitConstants, or remove.
     */
    @Deprecated
    public static final int GRAY_PRINTUNIT_COLOR = 0xA9A9A9;
}
