/*
 * Static helpers for gift lists: choosing a default GiftTpls by count, size and index lookups that
 * accept null, and building GiftBean entries for gifts held in bags. buildGiftsWithBags reads the
 * gifts list from the resource provider and converts each map to a GiftBean with the app's Gson.
 * It keeps only the gifts that have a matching bag and copies that bag's valid days and count onto
 * them.
 */
package app.util;

import com.google.gson.Gson;
import com.alsania.show.bean.GiftBagBean;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.GiftTemplate;
import com.alsania.show.bean.GiftTpls;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.ui.ShowSelfApp;


import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class GiftUtils {

    public static final GiftUtils instance = new GiftUtils();

    /**
     * The list is handed to CollectionsKt.sortedWith with a comparator on count. Then the first template, in the
     * list's resulting order, with a positive count is returned. A null list, or one with no
     * positive count, yields GiftTemplate.Companion.getTpls1().
     */
    public static final GiftTpls pickDefaultTpls(List<GiftTpls> list) {
        if (list != null) {
            // sortedWith returns a new list, stably sorted ascending by count, and leaves the
            // caller's list as it was. Example: counts 5, 0, 2 sort to 0, 2, 5, so the template
            // with count 2 is returned.
            list = CollectionsKt.sortedWith((Iterable) list, new Comparator() {
                @Override
                public final int compare(Object a, Object b) {
                    return ComparisonsKt.compareValues(((GiftTpls) a).count, ((GiftTpls) b).count);
                }
            });
        }
        if (list != null) {
            Iterator<GiftTpls> it = list.iterator();
            while (it.hasNext()) {
                GiftTpls element = it.next();
                if (element.count > 0) {
                    return element;
                }
            }
        }
        return GiftTemplate.Companion.getTpls1();
    }

    public static final int sizeOf(List<?> list) {
        return list != null ? list.size() : 0;
    }

    public static final boolean isNullOrEmpty(List<?> list) {
        boolean empty;
        if (list != null && !list.isEmpty()) {
            empty = false;
        } else {
            empty = true;
        }
        return empty;
    }

    /**
     * index must not be negative, because a negative index with a non-null list reaches list.get
     * and throws. Example: with size 3, index 3 returns defaultValue.
     */
    public static final <T> T getOrDefault(List<? extends T> list, int index, T defaultValue) {
        return sizeOf(list) <= index ? defaultValue : list != null ? (T) list.get(index) : null;
    }

    /**
     * Same lookup as getOrDefault, with null as the fallback.
     */
    public static final <T> T getOrNull(List<? extends T> list, int index) {
        return sizeOf(list) <= index ? null : list != null ? (T) list.get(index) : null;
    }

    public static final int indexOfFirstPositive(List<GiftTpls> list) {
        if (list != null) {
            // The sorted copy is discarded, so the returned index refers to the list in its given
            // order: counts 0, 3, 1 give index 1.
            CollectionsKt.sortedWith((Iterable) list, new Comparator() {
                @Override
                public final int compare(Object a, Object b) {
                    return ComparisonsKt.compareValues(((GiftTpls) a).count, ((GiftTpls) b).count);
                }
            });
        }
        if (list != null) {
            Iterator it = list.iterator();
            int i = 0;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object element = it.next();
                int nextIndex = i + 1;
                // i only turns negative after passing Integer.MAX_VALUE, and throwIndexOverflow
                // then throws.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                if (((GiftTpls) element).count > 0) {
                    return i;
                }
                i = nextIndex;
            }
        }
        return -1;
    }

    public static final ArrayList<GiftBean> buildGiftsWithBags(List<GiftBagBean.Inner> bags) {
        Intrinsics.checkNotNullParameter(bags, "bags");
        ArrayList<GiftBean> arrayList = new ArrayList<>();
        List<Map<String, Object>> list = (List) DefaultResourceProvider.getInstance().getResourceMap().getDataLists().get("gifts");
        // A missing gifts entry yields an empty result.
        if (list != null) {
            for (Map<String, Object> map : list) {
                Gson gson = ShowSelfApp.gson;
                // Round-tripping the map through JSON maps its keys onto GiftBean fields.
                GiftBean bean = gson.fromJson(gson.toJson(map), GiftBean.class);
                Iterator<GiftBagBean.Inner> it = bags.iterator();
                Object matchingBag = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    GiftBagBean.Inner next = it.next();
                    // Compares the bag's id in string form with the bean's id; the first matching
                    // bag is used.
                    if (Intrinsics.areEqual(String.valueOf(next.getGiftid()), bean.getGiftid())) {
                        matchingBag = next;
                        break;
                    }
                }
                GiftBagBean.Inner inner = (GiftBagBean.Inner) matchingBag;
                // Gifts with no matching bag are left out, so the output follows the order of the
                // gifts resource list, not the order of bags.
                if (!(bean == null || inner == null)) {
                    bean.setValidDays(inner.getValidDays());
                    bean.setGiftNum(inner.getGift_num());
                    arrayList.add(bean);
                }
            }
        }
        return arrayList;
    }


}
