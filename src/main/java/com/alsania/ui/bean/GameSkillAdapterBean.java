/*
 * Turns a category list into two flat lists for a two-pane list. The left list gets one entry per
 * category that has skills. The right list gets rows of up to three skills each, every row tagged
 * with its category name. Categories with a null or empty skill list add nothing to either side.
 * Companion.from builds the result by appending to the lists returned by the getters, so entries
 * keep category order.
 */
package com.alsania.ui.bean;

import com.alsania.ui.bean.GameCategoryListBean.GameCategoryBean;
import com.alsania.ui.bean.GameCategoryListBean.GameCategoryBean.GameInfoBean;

import java.util.ArrayList;
import java.util.List;

import app.util.GiftUtils;

/**
 * description ：二级列表数据
 */
public final class GameSkillAdapterBean {
    /**
     * Single shared instance with a private constructor, so callers use
     * GameSkillAdapterBean.Companion.from(bean).
     */
    public static final Companion Companion = new Companion();
    private List<LeftBean> listLeft = new ArrayList<>();
    private List<RightBean> listRight = new ArrayList<>();

    /**
     * The getters return the live lists, so changes by a caller or by from show up in the bean.
     * The setters replace a list outright.
     */
    public final List<LeftBean> getListLeft() {
        return this.listLeft;
    }

    public final List<RightBean> getListRight() {
        return this.listRight;
    }

    public final void setListLeft(List<LeftBean> list) {
        this.listLeft = list;
    }

    public final void setListRight(List<RightBean> list) {
        this.listRight = list;
    }


    public static final class Companion {
        private Companion() {
        }

        /**
         * Walks bean.getCategoryList() in order. A null category name becomes an empty tag, and
         * every left entry starts unselected.
         */
        public final GameSkillAdapterBean from(GameCategoryListBean bean) {
            GameSkillAdapterBean gameSkillAdapterBean = new GameSkillAdapterBean();

            for (GameCategoryBean gameBean : bean.getCategoryList()) {
                if (!GiftUtils.isNullOrEmpty(gameBean.getSkillList())) {
                    List<LeftBean> listLeft = gameSkillAdapterBean.getListLeft();
                    String tag = "";
                    String name;
                    if (gameBean.getName() == null) {
                        name = tag;
                    } else {
                        name = gameBean.getName();
                    }
                    listLeft.add(new LeftBean(name, false));
                    // j is the number of full rows and mode is the number of skills left over. For
                    // 7 skills, j is 2 and mode is 1, giving rows that start at indexes 0, 3 and
                    // 6.
                    int j = gameBean.getSkillList().size() / 3;
                    int mode = gameBean.getSkillList().size() % 3;
                    for (int i = 0; i < j; i += 1) {
                        List<RightBean> listRight = gameSkillAdapterBean.getListRight();
                        String rawName = gameBean.getName();
                        String rowTag = rawName == null ? tag : rawName;
                        int rowStart = i * 3;
                        listRight.add(new RightBean(rowTag, GiftUtils.getOrNull(gameBean.getSkillList(), rowStart), GiftUtils.getOrNull(gameBean.getSkillList(), rowStart + 1), GiftUtils.getOrNull(gameBean.getSkillList(), rowStart + 2)));
                    }
                    // The extra row is added only when the count is not a multiple of three. For 7
                    // skills it asks for indexes 6, 7 and 8, of which only 6 exists in the list.
                    if (mode != 0) {
                        List<RightBean> lastRowList = gameSkillAdapterBean.getListRight();
                        String lastName = gameBean.getName();
                        if (lastName != null) {
                            // tag is changed only after its last use as the fallback name, so the
                            // left entry added above is unaffected.
                            tag = lastName;
                        }
                        int lastRowStart = j * 3;
                        lastRowList.add(new RightBean(tag, GiftUtils.getOrNull(gameBean.getSkillList(), lastRowStart), GiftUtils.getOrNull(gameBean.getSkillList(), lastRowStart + 1), GiftUtils.getOrNull(gameBean.getSkillList(), lastRowStart + 2)));
                    }
                }
            }
            return gameSkillAdapterBean;
        }
    }

    /**
     * Category entry for the left pane. Its tag is fixed, while its selected flag can be changed
     * later.
     */
    public static final class LeftBean {
        private boolean isSelected;
        private final String tag;

        public LeftBean(String tag, boolean isSelected) {
            this.tag = tag;
            this.isSelected = isSelected;
        }

        public final String getTag() {
            return this.tag;
        }

        public final boolean isSelected() {
            return this.isSelected;
        }

        public final void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }

    /**
     * One right-pane row of up to three skills, carrying the same tag as the LeftBean of the
     * category it came from.
     */
    public static final class RightBean {
        private final GameInfoBean bean1;
        private final GameInfoBean bean2;
        private final GameInfoBean bean3;
        private final String tag;

        public RightBean(String tag, GameInfoBean bean1, GameInfoBean bean2, GameInfoBean bean3) {
            this.tag = tag;
            this.bean1 = bean1;
            this.bean2 = bean2;
            this.bean3 = bean3;
        }

        public final GameInfoBean getBean1() {
            return this.bean1;
        }

        public final GameInfoBean getBean2() {
            return this.bean2;
        }

        public final GameInfoBean getBean3() {
            return this.bean3;
        }

        public final String getTag() {
            return this.tag;
        }

        /**
         * Prints the tag and the three beans, ending with a space and a newline, so joined rows
         * print one per line.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("RightBean(tag='");
            sb.append(this.tag);
            sb.append("', bean1=");
            sb.append(this.bean1);
            sb.append(", bean2=");
            sb.append(this.bean2);
            sb.append(", bean3=");
            sb.append(this.bean3);
            sb.append(") \n");
            return sb.toString();
        }
    }
}
