package t6;

import java.util.ArrayList;

/** PK 混流布局：layoutItems 的坐标以 canvasWidth 宽的画布计 */
public class PkInfo {
    public ArrayList<LayoutItem> items = new ArrayList<>();
    public ArrayList<LayoutItem> layoutItems = new ArrayList<>();
    public int canvasWidth;
    public int screenWidth;
    public int height;
}
