/*
 * Keeps a domain mark list and a persistence Marks object in step. Each add, set and remove, by
 * object or by index, is applied to both, and every domain mark must be a
 * DomainPartialMarkfieldMarkImpl so that its persistence Mark can be taken from it. Reads and the
 * count use only the domain list.
 */
package de.melvelor.register.domain.partialmarkfields.impl.marks;

import de.melvelor.register.domain.partialmarkfields.api.marks.DomainPartialMarkfieldMarks;
import de.melvelor.register.domain.partialmarkfields.api.marks.mark.DomainPartialMarkfieldMark;
import de.melvelor.register.domain.partialmarkfields.impl.marks.mark.DomainPartialMarkfieldMarkImpl;
import de.melvelor.register.persistence.job.generated.Mark;
import de.melvelor.register.persistence.job.generated.Marks;

import java.util.ArrayList;
import java.util.List;

public class DomainPartialMarkfieldMarksImpl implements DomainPartialMarkfieldMarks {

    private List<DomainPartialMarkfieldMark> markList;
    
    private Marks pMarks;
    
    /**
     * Both are stored by reference and are expected to hold the same marks in the same order.
     */
    public DomainPartialMarkfieldMarksImpl(List<DomainPartialMarkfieldMark> aMarkList, Marks aMarks) {
        this.pMarks = aMarks;
        markList = aMarkList;
    }
    
    @Override
    public void addMark(DomainPartialMarkfieldMark vMark) {
        markList.add(vMark);   
        pMarks.addMark(((DomainPartialMarkfieldMarkImpl)vMark).getPersistenceMark());
    }

    @Override
    public void addMark(int index, DomainPartialMarkfieldMark vMark) throws IndexOutOfBoundsException {
        // Marks is changed before the list, so if it throws, the list is left as it was.
        pMarks.addMark(index,((DomainPartialMarkfieldMarkImpl)vMark).getPersistenceMark());
        markList.add(index,vMark);
    }

    @Override
    public DomainPartialMarkfieldMark getMark(int index) throws IndexOutOfBoundsException {
        return markList.get(index);
    }

    @Override
    public List<DomainPartialMarkfieldMark> getMark() {
       // Returns the live list, so changes made directly to it do not reach the persistence Marks.
       return markList; 
    }

    @Override
    public void removeAllMark() {
        pMarks.removeAllMark();
        markList.clear();
    }

    @Override
    public boolean removeMark(DomainPartialMarkfieldMark vMark) {
        pMarks.removeMark(((DomainPartialMarkfieldMarkImpl)vMark).getPersistenceMark());
        // The result reports the list removal; the result from Marks is not used.
        return markList.remove(vMark);
    }

    @Override
    public DomainPartialMarkfieldMark removeMarkAt(int index) {
        pMarks.removeMarkAt(index);
        // Both removals are by position, so they stay in step only if both orders already match.
        return markList.remove(index);
    }

    @Override
    public void setMark(int index, DomainPartialMarkfieldMark vMark) throws IndexOutOfBoundsException {
        pMarks.setMark(index, ((DomainPartialMarkfieldMarkImpl)vMark).getPersistenceMark());
        markList.set(index, vMark);
        
    }

    @Override
    public void setMark(List<DomainPartialMarkfieldMark> aMarkList) {
        // Every element is cast before anything is replaced, so a foreign mark type throws
        // ClassCastException while both collections are still unchanged.
        List<Mark> newMarkList = new ArrayList<Mark>();
        for (DomainPartialMarkfieldMark dm : aMarkList) {
            newMarkList.add(((DomainPartialMarkfieldMarkImpl)dm).getPersistenceMark());
        }
        Mark[] mA = newMarkList.toArray(new Mark[0]);
        pMarks.setMark(mA);
        // Unless it is the list passed in, the old list is cleared before it is replaced, so a
        // list obtained earlier from getMark() ends up empty.
        if (markList != aMarkList) {
            markList.clear();
        }
        // The caller's list is kept, not copied, so later changes to it affect this object without
        // reaching Marks.
        markList = aMarkList;
    }

    @Override
    public int getMarkCount() {
        // The count is the list size, so it can differ from Marks after direct edits to the list
        // returned by getMark().
        return markList.size();
    }

}
