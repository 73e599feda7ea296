/*
 * Decodes eight byte values held as shorts into two formats in micrometers. Elements 0 to 3 give
 * the printer format and elements 4 to 7 the tool format, each read most significant byte first.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import de.melvelor.register.driver.externaljobcontrol.api.UpdateFormatParameter;

import java.util.List;

final class UpdateFormatParameterImpl implements UpdateFormatParameter {

    private final int printerFormatMicrometer;
    private final int toolFormatMicrometer;

    /**
     * The list needs at least eight elements, or get throws IndexOutOfBoundsException.
     */
    UpdateFormatParameterImpl(List<Short> parameter) {
        printerFormatMicrometer = createFormat(parameter.get(0), parameter.get(1), parameter.get(2), parameter.get(3));
        toolFormatMicrometer = createFormat(parameter.get(4), parameter.get(5), parameter.get(6), parameter.get(7));
    }

    /**
     * Each argument is masked to its low 8 bits and shifted in. For example (0, 1, 0x86, 0xA0)
     * gives 0x000186A0 = 100000, and a first byte of 0x80 or more yields a negative int.
     */
    private int createFormat(short first, short second, short third, short fourth) {
        int number = 0;

        number += 0xFF & first;
        number <<= 8;
        number += 0xFF & second;
        number <<= 8;
        number += 0xFF & third;
        number <<= 8;
        number += 0xFF & fourth;

        return number;
    }

    public int getPrinterFormatMicrometer() {
        return printerFormatMicrometer;
    }

    public int getToolFormatMicrometer() {
        return toolFormatMicrometer;
    }

}
