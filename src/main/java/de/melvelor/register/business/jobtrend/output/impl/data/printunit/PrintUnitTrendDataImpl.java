/*
 * Holds the trend state of one print unit: its identifying hash, a changeable color, an active
 * flag, and two writable channel records, one for length and one for side. The color lives in a
 * property manager. Readers get its listenable, while setColor pushes changes through its
 * changeable side, so listeners of the color see each change. Every other member is fixed at
 * construction.
 */
package de.melvelor.register.business.jobtrend.output.impl.data.printunit;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.impl.data.printunit.channel.ChannelTrendDataSetter;
import de.melvelor.register.machine.hash.PrintUnitHash;

import java.awt.Color;

public class PrintUnitTrendDataImpl implements PrintUnitTrendDataSetter {
    private final PrintUnitHash                printUnitHash;
    /**
     * Both reading and writing of the color go through this one manager, so readers and writers
     * share a single value.
     */
    private final DefaultPropertyManager<Color> colorManager;
    private final Listenable<Boolean>          activeListenable;
    private final ChannelTrendDataSetter       lengthChannelData;
    private final ChannelTrendDataSetter       sideChannelData;

    public PrintUnitTrendDataImpl(final PrintUnitHash printUnitHash,
                                  final DefaultPropertyManager<Color> colorManager,
                                  final Listenable<Boolean> activeListenable,
                                  final ChannelTrendDataSetter lengthChannelData,
                                  final ChannelTrendDataSetter sideChannelData) {
        super();

        this.printUnitHash = printUnitHash;
        this.colorManager = colorManager;
        this.activeListenable = activeListenable;
        this.lengthChannelData = lengthChannelData;
        this.sideChannelData = sideChannelData;
    }

    @Override
    public PrintUnitHash getPrintUnitHash() {
        return this.printUnitHash;
    }

    @Override
    public Listenable<Color> getColorListenable() {
        return this.colorManager.getListenable();
    }

    @Override
    public Listenable<Boolean> getActiveListenable() {
        return this.activeListenable;
    }

    @Override
    public void setColor(final Color color) {
        // The change goes through the manager's changeable side, which is the source that
        // getColorListenable reports from.
        this.colorManager.getChangeable().change(color);
    }

    @Override
    public ChannelTrendDataSetter getLengthChannelData() {
        return this.lengthChannelData;
    }

    @Override
    public ChannelTrendDataSetter getSideChannelData() {
        return this.sideChannelData;
    }

    @Override
    public String toString() {
        // Only the class name and the print unit hash appear in the text.
        final StringBuilder bf = new StringBuilder();
        bf.append(PrintUnitTrendDataImpl.class.getSimpleName()).append('[').append(this.printUnitHash).append(']');
        return bf.toString();
    }
}
