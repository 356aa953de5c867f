package com.iflytek.dcdev.zxxjy.teacherbean;

import com.iflytek.dcdev.zxxjy.recycle_use.TypeFactory;
import com.iflytek.dcdev.zxxjy.recycle_use.Visitable;

/**
 * One lesson of a book, from the book's "dataList". Lessons are equal when they belong to the same
 * unit: the screens put them into a HashSet to get one lesson per unit, in order. select marks the
 * chosen row; show draws the separator under the row and is turned off for the last lesson of a
 * unit, so it starts out true.
 */
public class KeWenTwo implements Visitable {
    private String id;
    private int index;
    private String title;
    private String unit;
    private boolean select;
    private boolean show = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    /**
     * Only unit counts, so two different lessons of one unit are equal. Use ids, not equals, to
     * find one particular lesson.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KeWenTwo)) {
            return false;
        }
        KeWenTwo other = (KeWenTwo) o;
        // Two lessons without a unit are also equal to each other.
        return unit == null ? other.unit == null : unit.equals(other.unit);
    }

    /**
     * Must stay in step with equals: it hashes unit alone, and a null unit gives 0.
     */
    @Override
    public int hashCode() {
        return unit == null ? 0 : unit.hashCode();
    }
}
