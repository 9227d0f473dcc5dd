package t6;

/** 混流画布上的一个区域 */
public class LayoutItem {
    public String roomId;
    public String streamId;
    public int x;
    public int y;
    public int endX;
    public int endY;
    public int width;
    public int height;
    public int left;
    public int top;
    public int right;
    public int bottom;
}
