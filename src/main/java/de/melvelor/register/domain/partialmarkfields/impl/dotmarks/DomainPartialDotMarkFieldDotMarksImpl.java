/*
 * Keeps a list of domain dot marks and a persistence DotMarks object side by side. Adding and
 * removing change both, reads by index use the list, and the count comes from DotMarks. The two
 * stay in step only while every change goes through this class.
 */
package de.melvelor.register.domain.partialmarkfields.impl.dotmarks;

import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkFieldDotMarks;
import de.melvelor.register.domain.partialmarkfields.api.mark.DomainPartialDotMarkFieldDotMark;
import de.melvelor.register.domain.partialmarkfields.impl.dotmarks.dotmark.DomainPartialDotMarkFieldDotMarkImpl;
import de.melvelor.register.persistence.job.generated.DotMarks;

import java.util.Collections;
import java.util.List;

public class DomainPartialDotMarkFieldDotMarksImpl implements DomainPartialDotMarkFieldDotMarks {

    private List<DomainPartialDotMarkFieldDotMark> dotMarkList;

    private DotMarks dotMarks;
    
    /**
     * Both arguments are kept as given, not copied, so they should start with the same marks in
     * the same order.
     */
    public DomainPartialDotMarkFieldDotMarksImpl(DotMarks aDotMarks, List<DomainPartialDotMarkFieldDotMark> aDomainDotMarksList) {
        this.dotMarkList = aDomainDotMarksList;
        this.dotMarks = aDotMarks;
    }

    public DotMarks getPersistenceDotMarks() {
        return dotMarks;
    }
    
    @Override
    public void addDotMark(DomainPartialDotMarkFieldDotMark vDotMark) {
        dotMarkList.add(vDotMark);
        // The cast requires a DomainPartialDotMarkFieldDotMarkImpl; any other implementation
        // throws ClassCastException.
        dotMarks.addDotMark(((DomainPartialDotMarkFieldDotMarkImpl)vDotMark).getPersistenceDotMark());
    }

    @Override
    public DomainPartialDotMarkFieldDotMark getDotMark(int index) {
        return dotMarkList.get(index);
    }

    @Override
    public int getDotMarkCount() {
        return dotMarks.getDotMarkCount();
    }

    @Override
    public boolean removeDotMark(DomainPartialDotMarkFieldDotMark vDotMark) {
        dotMarkList.remove(vDotMark);
        // The result reports the persistence removal; the result of the list removal is ignored.
        return dotMarks.removeDotMark(((DomainPartialDotMarkFieldDotMarkImpl)vDotMark).getPersistenceDotMark());
    }

    @Override
    public List<DomainPartialDotMarkFieldDotMark> getDotMarks() {
        // The view is read-only, so changes have to go through addDotMark and removeDotMark, which
        // keep DotMarks in step.
        return Collections.unmodifiableList(dotMarkList);
    }
    
}
