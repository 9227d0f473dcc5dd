/*
 * Builds a PK seat layout as pixel rectangles on a canvas as wide as the screen and eight ninths
 * as tall. The static createLayout forwards to the shared Companion instance. Its buildLayout
 * creates a new PkInfo, tiles the left id list into the left half, then the right id list into the
 * right half, and returns it. Each tile is a LayoutItem with start and end coordinates, width,
 * height and one room id. The two sides are handled independently, so one side may have a single
 * tile while the other has four. Nothing is kept between calls.
 */
package live.room.events;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;
import app.util.DensityUtils;
import app.util.GiftUtils;
import t6.LayoutItem;
import t6.PkInfo;

public abstract class SeatLayouts {
    /**
     * A single shared instance with no fields. Passing null to the marker constructor delegates to
     * the no-argument one.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Static entry point; it returns exactly what Companion.buildLayout returns for the same two
     * lists.
     */
    public static final PkInfo createLayout(List<String> leftRoomIds, List<String> rightRoomIds) {
        return Companion.buildLayout(leftRoomIds, rightRoomIds);
    }

    public static final class Companion {
        /**
         * Kotlin-style marker constructor: the DefaultConstructorMarker value is ignored, and
         * construction falls through to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Left room ids fill the left half of the view, right room ids the right half, one to four tiles per side.
        public final PkInfo buildLayout(List<String> leftRoomIds, List<String> rightRoomIds) {
            // Kotlin parameter checks throw a NullPointerException naming the parameter if either
            // list is null, before any layout work starts.
            Intrinsics.checkNotNullParameter(leftRoomIds, "leftRoomIds");
            Intrinsics.checkNotNullParameter(rightRoomIds, "rightRoomIds");

            // Height is computed in float and then truncated. For example, a width of 1080 gives
            // (1080 / 9) * 8 = 960. All worked numbers below assume this 1080 by 960 canvas.
            int screenWidth = DensityUtils.screenWidth();
            int screenHeight = (int) ((((float) screenWidth) / 9.0f) * 8.0f);
            // These use integer division: a width of 1080 gives halfWidth 540, quarterWidth 270,
            // threeFourthsWidth 810 and halfHeight 480. On widths not divisible by four, the
            // stored width can differ from endX minus x. For width 1082, the left upper-right
            // quarter tile has x 270, endX 541 and width 270.
            int halfWidth = screenWidth / 2;
            int quarterWidth = screenWidth / 4;
            int threeFourthsWidth = quarterWidth * 3;
            int halfHeight = screenHeight / 2;

            // Each call builds a new PkInfo whose items list starts empty. All left tiles are
            // appended before any right tile.
            PkInfo pkLayout = new PkInfo();
            pkLayout.screenWidth = screenWidth;
            pkLayout.height = screenHeight;
            pkLayout.items = new ArrayList<>();

            // A count of zero or one takes the else branch below and gets one half-width tile. A
            // count above four matches no branch, so no left tiles are added.
            int leftSize = GiftUtils.sizeOf(leftRoomIds);
            if (leftSize != 0 && leftSize != 1) {
                // Two rooms are stacked halves: index 0 on top at (0,0)-(540,480) and index 1
                // below at (0,480)-(540,960).
                if (leftSize == 2) {
                    ArrayList<LayoutItem> items = pkLayout.items;
                    LayoutItem tile = new LayoutItem();
                    tile.width = halfWidth;
                    tile.height = halfHeight;
                    tile.x = 0;
                    tile.y = 0;
                    tile.endX = halfWidth;
                    tile.endY = halfHeight;
                    tile.roomId = GiftUtils.getOrNull(leftRoomIds, 0);
                    items.add(tile);
                    ArrayList<LayoutItem> items2 = pkLayout.items;
                    LayoutItem tile2 = new LayoutItem();
                    tile2.width = halfWidth;
                    tile2.height = halfHeight;
                    tile2.x = 0;
                    tile2.y = halfHeight;
                    tile2.endX = halfWidth;
                    tile2.endY = screenHeight;
                    tile2.roomId = GiftUtils.getOrNull(leftRoomIds, 1);
                    items2.add(tile2);
                } else if (leftSize == 3) {
                    ArrayList<LayoutItem> items3 = pkLayout.items;
                    LayoutItem tile3 = new LayoutItem();
                    tile3.width = halfWidth;
                    tile3.height = halfHeight;
                    tile3.x = 0;
                    tile3.y = 0;
                    tile3.endX = halfWidth;
                    tile3.endY = halfHeight;
                    tile3.roomId = GiftUtils.getOrNull(leftRoomIds, 0);
                    items3.add(tile3);
                    ArrayList<LayoutItem> items4 = pkLayout.items;
                    LayoutItem tile4 = new LayoutItem();
                    tile4.width = quarterWidth;
                    tile4.height = halfHeight;
                    tile4.x = 0;
                    tile4.y = halfHeight;
                    tile4.endX = quarterWidth;
                    tile4.endY = screenHeight;
                    tile4.roomId = GiftUtils.getOrNull(leftRoomIds, 1);
                    items4.add(tile4);
                    ArrayList<LayoutItem> items5 = pkLayout.items;
                    LayoutItem tile5 = new LayoutItem();
                    tile5.width = quarterWidth;
                    tile5.height = halfHeight;
                    tile5.x = quarterWidth;
                    tile5.y = halfHeight;
                    tile5.endX = halfWidth;
                    tile5.endY = screenHeight;
                    tile5.roomId = GiftUtils.getOrNull(leftRoomIds, 2);
                    items5.add(tile5);
                } else if (leftSize == 4) {
                    ArrayList<LayoutItem> items6 = pkLayout.items;
                    LayoutItem tile6 = new LayoutItem();
                    tile6.width = quarterWidth;
                    tile6.height = halfHeight;
                    tile6.x = 0;
                    tile6.y = 0;
                    tile6.endX = quarterWidth;
                    tile6.endY = halfHeight;
                    tile6.roomId = GiftUtils.getOrNull(leftRoomIds, 0);
                    items6.add(tile6);
                    ArrayList<LayoutItem> items7 = pkLayout.items;
                    LayoutItem tile7 = new LayoutItem();
                    tile7.width = quarterWidth;
                    tile7.height = halfHeight;
                    tile7.x = quarterWidth;
                    tile7.y = 0;
                    tile7.endX = halfWidth;
                    tile7.endY = halfHeight;
                    tile7.roomId = GiftUtils.getOrNull(leftRoomIds, 3);
                    items7.add(tile7);
                    ArrayList<LayoutItem> items8 = pkLayout.items;
                    LayoutItem tile8 = new LayoutItem();
                    tile8.width = quarterWidth;
                    tile8.height = halfHeight;
                    tile8.x = 0;
                    tile8.y = halfHeight;
                    tile8.endX = quarterWidth;
                    tile8.endY = screenHeight;
                    tile8.roomId = GiftUtils.getOrNull(leftRoomIds, 1);
                    items8.add(tile8);
                    ArrayList<LayoutItem> items9 = pkLayout.items;
                    LayoutItem tile9 = new LayoutItem();
                    tile9.width = quarterWidth;
                    tile9.height = halfHeight;
                    tile9.x = quarterWidth;
                    tile9.y = halfHeight;
                    tile9.endX = halfWidth;
                    tile9.endY = screenHeight;
                    tile9.roomId = GiftUtils.getOrNull(leftRoomIds, 2);
                    items9.add(tile9);
                }
            } else {
                // Zero or one room gives one tile of half width and full height, (0,0)-(540,960).
                // The tile is added even when the list is empty; its room id is whatever getOrNull
                // yields for index 0.
                ArrayList<LayoutItem> items10 = pkLayout.items;
                LayoutItem tile10 = new LayoutItem();
                tile10.width = halfWidth;
                tile10.height = screenHeight;
                tile10.x = 0;
                tile10.y = 0;
                tile10.endX = halfWidth;
                tile10.endY = screenHeight;
                tile10.roomId = GiftUtils.getOrNull(leftRoomIds, 0);
                items10.add(tile10);
            }

            // The right side repeats the same cases with every x shifted by halfWidth. Its outer
            // edges end at screenWidth, not at a computed sum.
            int rightSize = GiftUtils.sizeOf(rightRoomIds);
            if (rightSize != 0 && rightSize != 1) {
                // Two rooms: index 0 at (540,0)-(1080,480) above index 1 at (540,480)-(1080,960).
                if (rightSize == 2) {
                    ArrayList<LayoutItem> items11 = pkLayout.items;
                    LayoutItem tile11 = new LayoutItem();
                    tile11.width = halfWidth;
                    tile11.height = halfHeight;
                    tile11.x = halfWidth;
                    tile11.y = 0;
                    tile11.endX = screenWidth;
                    tile11.endY = halfHeight;
                    tile11.roomId = GiftUtils.getOrNull(rightRoomIds, 0);
                    items11.add(tile11);
                    ArrayList<LayoutItem> items12 = pkLayout.items;
                    LayoutItem tile12 = new LayoutItem();
                    tile12.width = halfWidth;
                    tile12.height = halfHeight;
                    tile12.x = halfWidth;
                    tile12.y = halfHeight;
                    tile12.endX = screenWidth;
                    tile12.endY = screenHeight;
                    tile12.roomId = GiftUtils.getOrNull(rightRoomIds, 1);
                    items12.add(tile12);
                } else if (rightSize == 3) {
                    ArrayList<LayoutItem> items13 = pkLayout.items;
                    LayoutItem tile13 = new LayoutItem();
                    tile13.width = halfWidth;
                    tile13.height = halfHeight;
                    tile13.x = halfWidth;
                    tile13.y = 0;
                    tile13.endX = screenWidth;
                    tile13.endY = halfHeight;
                    tile13.roomId = GiftUtils.getOrNull(rightRoomIds, 0);
                    items13.add(tile13);
                    ArrayList<LayoutItem> items14 = pkLayout.items;
                    LayoutItem tile14 = new LayoutItem();
                    tile14.width = quarterWidth;
                    tile14.height = halfHeight;
                    tile14.x = halfWidth;
                    tile14.y = halfHeight;
                    tile14.endX = threeFourthsWidth;
                    tile14.endY = screenHeight;
                    tile14.roomId = GiftUtils.getOrNull(rightRoomIds, 1);
                    items14.add(tile14);
                    ArrayList<LayoutItem> items15 = pkLayout.items;
                    LayoutItem tile15 = new LayoutItem();
                    tile15.width = quarterWidth;
                    tile15.height = halfHeight;
                    tile15.x = threeFourthsWidth;
                    tile15.y = halfHeight;
                    tile15.endX = screenWidth;
                    tile15.endY = screenHeight;
                    tile15.roomId = GiftUtils.getOrNull(rightRoomIds, 2);
                    items15.add(tile15);
                } else if (rightSize == 4) {
                    ArrayList<LayoutItem> items16 = pkLayout.items;
                    LayoutItem tile16 = new LayoutItem();
                    tile16.width = quarterWidth;
                    tile16.height = halfHeight;
                    tile16.x = halfWidth;
                    tile16.y = 0;
                    tile16.endX = threeFourthsWidth;
                    tile16.endY = halfHeight;
                    tile16.roomId = GiftUtils.getOrNull(rightRoomIds, 0);
                    items16.add(tile16);
                    ArrayList<LayoutItem> items17 = pkLayout.items;
                    LayoutItem tile17 = new LayoutItem();
                    tile17.width = quarterWidth;
                    tile17.height = halfHeight;
                    tile17.x = threeFourthsWidth;
                    tile17.y = 0;
                    tile17.endX = screenWidth;
                    tile17.endY = halfHeight;
                    tile17.roomId = GiftUtils.getOrNull(rightRoomIds, 3);
                    items17.add(tile17);
                    ArrayList<LayoutItem> items18 = pkLayout.items;
                    LayoutItem tile18 = new LayoutItem();
                    tile18.width = quarterWidth;
                    tile18.height = halfHeight;
                    tile18.x = halfWidth;
                    tile18.y = halfHeight;
                    tile18.endX = threeFourthsWidth;
                    tile18.endY = screenHeight;
                    tile18.roomId = GiftUtils.getOrNull(rightRoomIds, 1);
                    items18.add(tile18);
                    ArrayList<LayoutItem> items19 = pkLayout.items;
                    LayoutItem tile19 = new LayoutItem();
                    tile19.width = quarterWidth;
                    tile19.height = halfHeight;
                    tile19.x = threeFourthsWidth;
                    tile19.y = halfHeight;
                    tile19.endX = screenWidth;
                    tile19.endY = screenHeight;
                    tile19.roomId = GiftUtils.getOrNull(rightRoomIds, 2);
                    items19.add(tile19);
                }
            } else {
                // Zero or one room gives a single full-height tile at (540,0)-(1080,960), added
                // even for an empty list.
                ArrayList<LayoutItem> items20 = pkLayout.items;
                LayoutItem tile20 = new LayoutItem();
                tile20.width = halfWidth;
                tile20.height = screenHeight;
                tile20.x = halfWidth;
                tile20.y = 0;
                tile20.endX = screenWidth;
                tile20.endY = screenHeight;
                tile20.roomId = GiftUtils.getOrNull(rightRoomIds, 0);
                items20.add(tile20);
            }
            // When both counts are between zero and four, the result holds between two and eight
            // items: at least one per side, at most four per side.
            return pkLayout;
        }

        /**
         * The no-argument constructor that the marker constructor delegates to; there are no
         * fields to initialise.
         */
        public Companion() {}
    }
}
