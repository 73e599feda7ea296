/*
 * Wraps one persistence DotMark as a domain dot mark, passing the index, the default print unit
 * index, the X and Y set positions in millimetres and the sync flag through to it. The dot mark
 * collection reads the wrapped object back when adding or removing.
 */
package de.melvelor.register.domain.partialmarkfields.impl.dotmarks.dotmark;

import de.melvelor.register.domain.partialmarkfields.api.mark.DomainPartialDotMarkFieldDotMark;
import de.melvelor.register.persistence.job.generated.DotMark;

public class DomainPartialDotMarkFieldDotMarkImpl implements DomainPartialDotMarkFieldDotMark {

    private DotMark dotMark;
    
    public DomainPartialDotMarkFieldDotMarkImpl(DotMark aDotMark) {
        this.dotMark = aDotMark;
    }
    
    /**
     * DomainPartialDotMarkFieldDotMarksImpl calls this to add the matching persistence mark to
     * DotMarks or remove it.
     */
    public DotMark getPersistenceDotMark() {
        return dotMark;
    }

    @Override
    public int getDefaultPrintUnitIndex() {
        // The result is narrowed to int, while the setter takes a long, so a stored value outside
        // the int range does not come back unchanged.
        return (int)dotMark.getDefaultPrintUnitIndex();
    }

    @Override
    public long getIndex() {
        return dotMark.getIndex();
    }

    @Override
    public double getSetposXMm() {
        return dotMark.getSetposXMm();
    }

    @Override
    public double getSetposYMm() {
        return dotMark.getSetposYMm();
    }

    @Override
    public boolean getSync() {
        return dotMark.getSync();
    }

    @Override
    public void setDefaultPrintUnitIndex(long defaultPrintUnitIndex) {
        dotMark.setDefaultPrintUnitIndex(defaultPrintUnitIndex);
    }

    @Override
    public void setIndex(long index) {
        dotMark.setIndex(index);
    }

    @Override
    public void setSetposXMm(double setposXMm) {
        dotMark.setSetposXMm(setposXMm);
    }

    @Override
    public void setSetposYMm(double setposYMm) {
        dotMark.setSetposYMm(setposYMm);
    }

    @Override
    public void setSync(boolean sync) {
        dotMark.setSync(sync);
    }

}
