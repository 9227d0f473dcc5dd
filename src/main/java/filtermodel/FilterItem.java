package filtermodel;

/**
 * One entry of the stream control panel's filter pages: firstPath is the picture shown in the
 * cell, secondPath the effect file applied when it is picked. An entry without paths turns the
 * effect off.
 */
public class FilterItem {
    public String firstPath;
    public String secondPath;
    public int type;
}
