/*
 * Writes the insetter level command section. The admissible flag is always set, and the deltas are
 * set only when the command is admissible.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.externalcommand.params;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.PrintUnitChannelView;

class InsetterLevelWriter {
    static void write(PrintUnitChannelView channelView, InsetterLevelTransferObject transferObject) {
        transferObject.setCommandAdmissible(channelView.isInsetterLevelCommandAdmissible());

        if(!channelView.isInsetterLevelCommandAdmissible())
            return;

        // Inverted arrow keys flip the sign of both deltas.
        int factor = channelView.isInvertInsetterLevelArrowKeys() ? -1 : 1;
        transferObject.setDeltaDoubleArrow((short)(factor*channelView.getInsetterLevelDoubleArrowKeysDelta()));
        // The single-arrow delta is a tenth of the double-arrow delta, using integer division that
        // truncates toward zero. For example, a delta of 25 with inversion gives -25 and -2. The
        // cast to short wraps any value outside the 16-bit range.
        transferObject.setDeltaSingleArrow((short)(factor*channelView.getInsetterLevelDoubleArrowKeysDelta() / 10));
    }
}
