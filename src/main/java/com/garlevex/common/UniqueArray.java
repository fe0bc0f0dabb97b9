/*
 * An ArrayList whose add(T) refuses elements it already holds, judged by equals; each add scans
 * the whole list.
 */
package com.garlevex.common;

import java.util.ArrayList;

/**
 * A list that keeps one of each element: adding one it already holds changes nothing.
 */
public class UniqueArray<T> extends ArrayList<T> {

    @Override
    public boolean add(T item) {
        if (contains(item))
            return false;
        return super.add(item);
    }
}
