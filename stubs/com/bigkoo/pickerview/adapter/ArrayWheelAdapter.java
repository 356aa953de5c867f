// Stand-in for the Android-PickerView library's ArrayWheelAdapter (not served by any registry): the items of a wheel, taken from a list.
package com.bigkoo.pickerview.adapter;

import java.util.List;

/**
 * Wheel items backed by a list; a wheel shows each item's {@code String.valueOf}.
 */
public class ArrayWheelAdapter<T> {
    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    /**
     * An index out of range throws in this stub, while the library's adapter returns an empty
     * string.
     */
    public Object getItem(int index) {
        return items.get(index);
    }
}
