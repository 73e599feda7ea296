/*
 * Copies a job's name, format sizes, design offset and preset lists into a
 * JobCommandJobInfoTransferObject, turning each list into a fixed-length long array first.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.job.impl.commands;

import java.util.List;

class JobCommandConfigureInfoWriter {
    public static int NAME_LENGTH = 16;
    public static int PRESET_ANGLE_ARRAY_LENGTH = 20;
    public static int PRESET_POSITION_ARRAY_LENGTH = 20;

    /**
     * Always returns an array of PRESET_ANGLE_ARRAY_LENGTH (20) slots filled from index 0, with
     * unused slots left at 0; a 3-entry list gives three values followed by seventeen zeros. A
     * list with more than 20 entries throws ArrayIndexOutOfBoundsException.
     */
    private static long[] toArray(List<Long> list) {
        long[] listArray = new long[PRESET_ANGLE_ARRAY_LENGTH];
        int i = 0;
        for (long entry : list) {
            listArray[i] = entry;
            i++;
        }
        return listArray;
    }

    static void write(JobCommandJobInfoTransferObject jobCommandJobInfoTransferObject,
            String name,
            long formatSizeY,
            long creaserFormatSizeY,
            int designOffsetSide,
            List<Long> presetAngles,
            List<Long> presetPositions) {
        // getBytes uses the platform default charset and neither pads nor truncates the result to
        // NAME_LENGTH.
        jobCommandJobInfoTransferObject.setName(name.getBytes());
        jobCommandJobInfoTransferObject.setFormatSizeY(formatSizeY);
        jobCommandJobInfoTransferObject.setCreaserFormatSizeY(creaserFormatSizeY);
        jobCommandJobInfoTransferObject.setDesignOffsetSide(designOffsetSide);
        jobCommandJobInfoTransferObject.setPresetAngle(toArray(presetAngles));
        jobCommandJobInfoTransferObject.setPresetPosition(toArray(presetPositions));
    }
}
