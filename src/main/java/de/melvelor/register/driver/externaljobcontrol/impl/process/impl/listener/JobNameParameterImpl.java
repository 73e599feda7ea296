/*
 * Turns a list of byte values held as shorts into a job name string, after stripping trailing zero
 * padding; the name is built once in the constructor and only read afterwards.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import java.util.List;

final class JobNameParameterImpl {

    private final String jobName;

    JobNameParameterImpl(List<Short> parameterList) {
        // Counts trailing zeros from the end. The size check stops the count one short of the
        // whole list, so [0x41, 0x42, 0, 0] gives 2 and [0, 0, 0] gives 2, keeping one zero. An
        // empty list throws on get(-1).
        int bytesToDelete = 0;

        // strip trailing zero padding, but keep at least one element
        for (; parameterList.get(parameterList.size() - bytesToDelete - 1) == 0 && parameterList.size() - 1 > bytesToDelete; bytesToDelete++)
            ;

        List<Short> jobParameterList = parameterList.subList(0, parameterList.size() - bytesToDelete);

        byte[] parameterListByte = new byte[jobParameterList.size()];

        for (int i = 0; i < jobParameterList.size(); i++)
            parameterListByte[i] = jobParameterList.get(i).byteValue();

        // Decoded with the platform default charset.
        jobName = new String(parameterListByte);

    }

    public String getJobName() {
        return jobName;
    }
}
