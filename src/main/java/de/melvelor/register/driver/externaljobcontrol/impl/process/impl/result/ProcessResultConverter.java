/*
 * Maps a process command result to the numeric code sent as the process result: RESET 0, SUCCESS 1
 * up to FAILED 5, and 255 for INTERNAL_ERROR and any other constant. A null argument makes the
 * switch throw NullPointerException.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.result;

import de.melvelor.register.driver.externaljobcontrol.api.ProcessCommandsListener;

class ProcessResultConverter {

  static int convert(final ProcessCommandsListener.ProcessCommandResult processCommandResult) {
    final int value;

    switch (processCommandResult) {
      case RESET:
        value = 0;
        break;
      case SUCCESS:
        value = 1;
        break;
      case NO_SUCH_JOB:
        value = 2;
        break;
      case NO_JOB_PRODUCED:
        value = 3;
        break;
      case JOB_INCONSISTENT:
        value = 4;
        break;
      case FAILED:
        value = 5;
        break;
      case INTERNAL_ERROR:
        value = 255;
        break;

      default:
        value = 255;
        break;
    }

    return value;
  }

}
