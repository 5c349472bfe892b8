/*
 * A mutable record for one gallery item, also used as its own comparator, which orders by
 * dateAdded from largest to smallest: a dateAdded of 200 sorts before 100, and equal values
 * compare as 0.
 */
package com.image.singleselector.entry;

import java.util.Comparator;

/**
 * A picture or video of a gallery folder. As a Comparator it puts the newest first.
 */
public class Image implements Comparator<Image> {
    public String path;
    /** Seconds, as MediaStore's date_added. */
    public long dateAdded;
    public String name;
    /** Milliseconds; 0 for pictures. */
    public long duration;

    public Image() {
    }

    public Image(String path, long dateAdded, String name, long duration) {
        this.path = path;
        this.dateAdded = dateAdded;
        this.name = name;
        this.duration = duration;
    }

    @Override
    public int compare(Image first, Image second) {
        // Second and first are swapped to give descending order, and Long.compare avoids the
        // overflow that subtracting longs could cause.
        return Long.compare(second.dateAdded, first.dateAdded);
    }
}
