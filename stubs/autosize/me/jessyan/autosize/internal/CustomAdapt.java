// Stand-in for AndroidAutoSize (me.jessyan.autosize), which is not served: the interface by which an
// activity or fragment gives its own design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** true: the size is a width in dp; false: a height in dp. */
    boolean isBaseOnWidth();

    /** The design size in dp; 0 takes the one from the manifest meta-data. */
    float getSizeInDp();
}
