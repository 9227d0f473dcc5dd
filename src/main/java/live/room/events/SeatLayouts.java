package live.room.events;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;
import app.util.DensityUtils;
import app.util.GiftUtils;
import t6.LayoutItem;
import t6.PkInfo;

/**
 * Builds pixel rectangles for a split PK view. The left list's tiles always come first in items,
 * then the right list's.
 */
public abstract class SeatLayouts {
    public static final Companion Companion = new Companion(null);

    /**
     * Static entry point with the same result as Companion.buildLayout, which holds all the logic.
     */
    public static final PkInfo createLayout(List<String> leftRoomIds, List<String> rightRoomIds) {
        return Companion.buildLayout(leftRoomIds, rightRoomIds);
    }

    public static final class Companion {
        /**
         * The marker argument is ignored; this only forwards to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Left room ids fill the left half of the view, right room ids the right half, one to four tiles per side.
        public final PkInfo buildLayout(List<String> leftRoomIds, List<String> rightRoomIds) {
            // Both lists must be non-null, but either may be empty. An empty list still yields one
            // half-width tile for its side.
            Intrinsics.checkNotNullParameter(leftRoomIds, "leftRoomIds");
            Intrinsics.checkNotNullParameter(rightRoomIds, "rightRoomIds");

            // All geometry derives from the screen width read on each call.
            int screenWidth = DensityUtils.screenWidth();
            // Height is 8/9 of the width, truncated. A 1080-wide screen gives 1080 / 9 * 8 = 960.
            int screenHeight = (int) ((((float) screenWidth) / 9.0f) * 8.0f);
            // Integer halves and quarters: 1080 wide gives half 540, quarter 270, three quarters
            // 810 and half height 480. If the width is not a multiple of four, endX - x can differ
            // from the stored width by a pixel. For example, 1082 wide gives half 541 and quarter
            // 270.
            int halfWidth = screenWidth / 2;
            int quarterWidth = screenWidth / 4;
            // This is quarter times three, so it can be below screenWidth * 3 / 4 when the width
            // is not a multiple of four.
            int threeFourthsWidth = quarterWidth * 3;
            int halfHeight = screenHeight / 2;

            // Each call creates a new result object and item list.
            PkInfo layoutSize = new PkInfo();
            layoutSize.screenWidth = screenWidth;
            layoutSize.height = screenHeight;
            layoutSize.items = new ArrayList<>();

            // Zero or one id both take the single-tile branch. More than four ids add no left tile
            // at all, since no branch matches.
            int leftSize = GiftUtils.sizeOf(leftRoomIds);
            if (leftSize != 0 && leftSize != 1) {
                // Two ids are stacked halves: index 0 on top, index 1 below.
                if (leftSize == 2) {
                    ArrayList<LayoutItem> items = layoutSize.items;
                    LayoutItem createLayoutForMic = new LayoutItem();
                    createLayoutForMic.width = halfWidth;
                    createLayoutForMic.height = halfHeight;
                    createLayoutForMic.x = 0;
                    createLayoutForMic.y = 0;
                    createLayoutForMic.endX = halfWidth;
                    createLayoutForMic.endY = halfHeight;
                    LayoutItem layoutItem = createLayoutForMic;
                    layoutItem.roomId = GiftUtils.getOrNull(leftRoomIds, 0);
                    items.add(layoutItem);
                    ArrayList<LayoutItem> items2 = layoutSize.items;
                    LayoutItem createLayoutForMic2 = new LayoutItem();
                    createLayoutForMic2.width = halfWidth;
                    createLayoutForMic2.height = halfHeight;
                    createLayoutForMic2.x = 0;
                    createLayoutForMic2.y = halfHeight;
                    createLayoutForMic2.endX = halfWidth;
                    createLayoutForMic2.endY = screenHeight;
                    LayoutItem layoutItem2 = createLayoutForMic2;
                    layoutItem2.roomId = GiftUtils.getOrNull(leftRoomIds, 1);
                    items2.add(layoutItem2);
                } else if (leftSize == 3) {
                    ArrayList<LayoutItem> items3 = layoutSize.items;
                    LayoutItem createLayoutForMic3 = new LayoutItem();
                    createLayoutForMic3.width = halfWidth;
                    createLayoutForMic3.height = halfHeight;
                    createLayoutForMic3.x = 0;
                    createLayoutForMic3.y = 0;
                    createLayoutForMic3.endX = halfWidth;
                    createLayoutForMic3.endY = halfHeight;
                    LayoutItem layoutItem3 = createLayoutForMic3;
                    layoutItem3.roomId = GiftUtils.getOrNull(leftRoomIds, 0);
                    items3.add(layoutItem3);
                    ArrayList<LayoutItem> items4 = layoutSize.items;
                    LayoutItem createLayoutForMic4 = new LayoutItem();
                    createLayoutForMic4.width = quarterWidth;
                    createLayoutForMic4.height = halfHeight;
                    createLayoutForMic4.x = 0;
                    createLayoutForMic4.y = halfHeight;
                    createLayoutForMic4.endX = quarterWidth;
                    createLayoutForMic4.endY = screenHeight;
                    LayoutItem layoutItem4 = createLayoutForMic4;
                    layoutItem4.roomId = GiftUtils.getOrNull(leftRoomIds, 1);
                    items4.add(layoutItem4);
                    ArrayList<LayoutItem> items5 = layoutSize.items;
                    LayoutItem createLayoutForMic5 = new LayoutItem();
                    createLayoutForMic5.width = quarterWidth;
                    createLayoutForMic5.height = halfHeight;
                    createLayoutForMic5.x = quarterWidth;
                    createLayoutForMic5.y = halfHeight;
                    createLayoutForMic5.endX = halfWidth;
                    createLayoutForMic5.endY = screenHeight;
                    LayoutItem layoutItem5 = createLayoutForMic5;
                    layoutItem5.roomId = GiftUtils.getOrNull(leftRoomIds, 2);
                    items5.add(layoutItem5);
                } else if (leftSize == 4) {
                    ArrayList<LayoutItem> items6 = layoutSize.items;
                    LayoutItem createLayoutForMic6 = new LayoutItem();
                    createLayoutForMic6.width = quarterWidth;
                    createLayoutForMic6.height = halfHeight;
                    createLayoutForMic6.x = 0;
                    createLayoutForMic6.y = 0;
                    createLayoutForMic6.endX = quarterWidth;
                    createLayoutForMic6.endY = halfHeight;
                    LayoutItem layoutItem6 = createLayoutForMic6;
                    layoutItem6.roomId = GiftUtils.getOrNull(leftRoomIds, 0);
                    items6.add(layoutItem6);
                    ArrayList<LayoutItem> items7 = layoutSize.items;
                    LayoutItem createLayoutForMic7 = new LayoutItem();
                    createLayoutForMic7.width = quarterWidth;
                    createLayoutForMic7.height = halfHeight;
                    createLayoutForMic7.x = quarterWidth;
                    createLayoutForMic7.y = 0;
                    createLayoutForMic7.endX = halfWidth;
                    createLayoutForMic7.endY = halfHeight;
                    LayoutItem layoutItem7 = createLayoutForMic7;
                    // Index 3, not 1: the top-right tile takes the last id.
                    layoutItem7.roomId = GiftUtils.getOrNull(leftRoomIds, 3);
                    items7.add(layoutItem7);
                    ArrayList<LayoutItem> items8 = layoutSize.items;
                    LayoutItem createLayoutForMic8 = new LayoutItem();
                    createLayoutForMic8.width = quarterWidth;
                    createLayoutForMic8.height = halfHeight;
                    createLayoutForMic8.x = 0;
                    createLayoutForMic8.y = halfHeight;
                    createLayoutForMic8.endX = quarterWidth;
                    createLayoutForMic8.endY = screenHeight;
                    LayoutItem layoutItem8 = createLayoutForMic8;
                    layoutItem8.roomId = GiftUtils.getOrNull(leftRoomIds, 1);
                    items8.add(layoutItem8);
                    ArrayList<LayoutItem> items9 = layoutSize.items;
                    LayoutItem createLayoutForMic9 = new LayoutItem();
                    createLayoutForMic9.width = quarterWidth;
                    createLayoutForMic9.height = halfHeight;
                    createLayoutForMic9.x = quarterWidth;
                    createLayoutForMic9.y = halfHeight;
                    createLayoutForMic9.endX = halfWidth;
                    createLayoutForMic9.endY = screenHeight;
                    LayoutItem layoutItem9 = createLayoutForMic9;
                    layoutItem9.roomId = GiftUtils.getOrNull(leftRoomIds, 2);
                    items9.add(layoutItem9);
                }
            } else {
                // A single tile covers the whole left half. With an empty list, roomId is whatever
                // getOrNull returns for index 0.
                ArrayList<LayoutItem> items10 = layoutSize.items;
                LayoutItem createLayoutForMic10 = new LayoutItem();
                createLayoutForMic10.width = halfWidth;
                createLayoutForMic10.height = screenHeight;
                createLayoutForMic10.x = 0;
                createLayoutForMic10.y = 0;
                createLayoutForMic10.endX = halfWidth;
                createLayoutForMic10.endY = screenHeight;
                LayoutItem layoutItem10 = createLayoutForMic10;
                layoutItem10.roomId = GiftUtils.getOrNull(leftRoomIds, 0);
                items10.add(layoutItem10);
            }

            // Same size rules as the left side. Every x is shifted by halfWidth, and the rightmost
            // edges end at screenWidth.
            int rightSize = GiftUtils.sizeOf(rightRoomIds);
            if (rightSize != 0 && rightSize != 1) {
                if (rightSize == 2) {
                    ArrayList<LayoutItem> items11 = layoutSize.items;
                    LayoutItem createLayoutForMic11 = new LayoutItem();
                    createLayoutForMic11.width = halfWidth;
                    createLayoutForMic11.height = halfHeight;
                    createLayoutForMic11.x = halfWidth;
                    createLayoutForMic11.y = 0;
                    // Ending at screenWidth rather than halfWidth * 2 leaves no uncovered column
                    // on an odd width.
                    createLayoutForMic11.endX = screenWidth;
                    createLayoutForMic11.endY = halfHeight;
                    LayoutItem layoutItem11 = createLayoutForMic11;
                    layoutItem11.roomId = GiftUtils.getOrNull(rightRoomIds, 0);
                    items11.add(layoutItem11);
                    ArrayList<LayoutItem> items12 = layoutSize.items;
                    LayoutItem createLayoutForMic12 = new LayoutItem();
                    createLayoutForMic12.width = halfWidth;
                    createLayoutForMic12.height = halfHeight;
                    createLayoutForMic12.x = halfWidth;
                    createLayoutForMic12.y = halfHeight;
                    createLayoutForMic12.endX = screenWidth;
                    createLayoutForMic12.endY = screenHeight;
                    LayoutItem layoutItem12 = createLayoutForMic12;
                    layoutItem12.roomId = GiftUtils.getOrNull(rightRoomIds, 1);
                    items12.add(layoutItem12);
                } else if (rightSize == 3) {
                    ArrayList<LayoutItem> items13 = layoutSize.items;
                    LayoutItem createLayoutForMic13 = new LayoutItem();
                    createLayoutForMic13.width = halfWidth;
                    createLayoutForMic13.height = halfHeight;
                    createLayoutForMic13.x = halfWidth;
                    createLayoutForMic13.y = 0;
                    createLayoutForMic13.endX = screenWidth;
                    createLayoutForMic13.endY = halfHeight;
                    LayoutItem layoutItem13 = createLayoutForMic13;
                    layoutItem13.roomId = GiftUtils.getOrNull(rightRoomIds, 0);
                    items13.add(layoutItem13);
                    ArrayList<LayoutItem> items14 = layoutSize.items;
                    LayoutItem createLayoutForMic14 = new LayoutItem();
                    createLayoutForMic14.width = quarterWidth;
                    createLayoutForMic14.height = halfHeight;
                    createLayoutForMic14.x = halfWidth;
                    createLayoutForMic14.y = halfHeight;
                    createLayoutForMic14.endX = threeFourthsWidth;
                    createLayoutForMic14.endY = screenHeight;
                    LayoutItem layoutItem14 = createLayoutForMic14;
                    layoutItem14.roomId = GiftUtils.getOrNull(rightRoomIds, 1);
                    items14.add(layoutItem14);
                    ArrayList<LayoutItem> items15 = layoutSize.items;
                    LayoutItem createLayoutForMic15 = new LayoutItem();
                    createLayoutForMic15.width = quarterWidth;
                    createLayoutForMic15.height = halfHeight;
                    createLayoutForMic15.x = threeFourthsWidth;
                    createLayoutForMic15.y = halfHeight;
                    createLayoutForMic15.endX = screenWidth;
                    createLayoutForMic15.endY = screenHeight;
                    LayoutItem layoutItem15 = createLayoutForMic15;
                    layoutItem15.roomId = GiftUtils.getOrNull(rightRoomIds, 2);
                    items15.add(layoutItem15);
                } else if (rightSize == 4) {
                    // Same id placement as the left four-tile case, added in id order 0, 3, 1, 2.
                    ArrayList<LayoutItem> items16 = layoutSize.items;
                    LayoutItem createLayoutForMic16 = new LayoutItem();
                    createLayoutForMic16.width = quarterWidth;
                    createLayoutForMic16.height = halfHeight;
                    createLayoutForMic16.x = halfWidth;
                    createLayoutForMic16.y = 0;
                    createLayoutForMic16.endX = threeFourthsWidth;
                    createLayoutForMic16.endY = halfHeight;
                    LayoutItem layoutItem16 = createLayoutForMic16;
                    layoutItem16.roomId = GiftUtils.getOrNull(rightRoomIds, 0);
                    items16.add(layoutItem16);
                    ArrayList<LayoutItem> items17 = layoutSize.items;
                    LayoutItem createLayoutForMic17 = new LayoutItem();
                    createLayoutForMic17.width = quarterWidth;
                    createLayoutForMic17.height = halfHeight;
                    createLayoutForMic17.x = threeFourthsWidth;
                    createLayoutForMic17.y = 0;
                    createLayoutForMic17.endX = screenWidth;
                    createLayoutForMic17.endY = halfHeight;
                    LayoutItem layoutItem17 = createLayoutForMic17;
                    layoutItem17.roomId = GiftUtils.getOrNull(rightRoomIds, 3);
                    items17.add(layoutItem17);
                    ArrayList<LayoutItem> items18 = layoutSize.items;
                    LayoutItem createLayoutForMic18 = new LayoutItem();
                    createLayoutForMic18.width = quarterWidth;
                    createLayoutForMic18.height = halfHeight;
                    createLayoutForMic18.x = halfWidth;
                    createLayoutForMic18.y = halfHeight;
                    createLayoutForMic18.endX = threeFourthsWidth;
                    createLayoutForMic18.endY = screenHeight;
                    LayoutItem layoutItem18 = createLayoutForMic18;
                    layoutItem18.roomId = GiftUtils.getOrNull(rightRoomIds, 1);
                    items18.add(layoutItem18);
                    ArrayList<LayoutItem> items19 = layoutSize.items;
                    LayoutItem createLayoutForMic19 = new LayoutItem();
                    createLayoutForMic19.width = quarterWidth;
                    createLayoutForMic19.height = halfHeight;
                    createLayoutForMic19.x = threeFourthsWidth;
                    createLayoutForMic19.y = halfHeight;
                    createLayoutForMic19.endX = screenWidth;
                    createLayoutForMic19.endY = screenHeight;
                    LayoutItem layoutItem19 = createLayoutForMic19;
                    layoutItem19.roomId = GiftUtils.getOrNull(rightRoomIds, 2);
                    items19.add(layoutItem19);
                }
            } else {
                // A single tile covers the whole right half. An empty list still produces this
                // tile, with roomId from getOrNull at index 0.
                ArrayList<LayoutItem> items20 = layoutSize.items;
                LayoutItem createLayoutForMic20 = new LayoutItem();
                createLayoutForMic20.width = halfWidth;
                createLayoutForMic20.height = screenHeight;
                createLayoutForMic20.x = halfWidth;
                createLayoutForMic20.y = 0;
                createLayoutForMic20.endX = screenWidth;
                createLayoutForMic20.endY = screenHeight;
                LayoutItem layoutItem20 = createLayoutForMic20;
                layoutItem20.roomId = GiftUtils.getOrNull(rightRoomIds, 0);
                items20.add(layoutItem20);
            }
            // With both sizes between 0 and 4, items holds 2 to 8 tiles.
            return layoutSize;
        }

        public Companion() {}
    }
}
