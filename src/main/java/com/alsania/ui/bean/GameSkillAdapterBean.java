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
    public static final Companion Companion = new Companion();
    private List<LeftBean> listLeft = new ArrayList<>();
    private List<RightBean> listRight = new ArrayList<>();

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
         * Makes one left entry per category whose skill list is not null or empty, and right rows
         * of three skills, each tagged with the category name. A null name becomes "". The
         * category list itself must not be null.
         */
        public final GameSkillAdapterBean from(GameCategoryListBean bean) {
            GameSkillAdapterBean gameSkillAdapterBean = new GameSkillAdapterBean();

            for (GameCategoryBean gameBean : bean.getCategoryList()) {
                if (!GiftUtils.isNullOrEmpty(gameBean.getSkillList())) {
                    List<LeftBean> listLeft = gameSkillAdapterBean.getListLeft();
                    String str = "";
                    String name;
                    if (gameBean.getName() == null) {
                        name = str;
                    } else {
                        name = gameBean.getName();
                    }
                    listLeft.add(new LeftBean(name, false));
                    // Example with 7 skills: j = 2 full rows (0–2 and 3–5), and mode = 1 adds a
                    // last row that reads positions 6–8 through getOrNull, of which only 6 exists.
                    int j = gameBean.getSkillList().size() / 3;
                    int mode = gameBean.getSkillList().size() % 3;
                    for (int i = 0; i < j; i += 1) {
                        List<RightBean> listRight = gameSkillAdapterBean.getListRight();
                        String name2 = gameBean.getName();
                        String name3 = name2 == null ? str : name2;
                        int i2 = i * 3;
                        listRight.add(new RightBean(name3, (GameInfoBean) GiftUtils.getOrNull(gameBean.getSkillList(), i2), (GameInfoBean) GiftUtils.getOrNull(gameBean.getSkillList(), i2 + 1), (GameInfoBean) GiftUtils.getOrNull(gameBean.getSkillList(), i2 + 2)));
                    }
                    if (mode != 0) {
                        List<RightBean> listRight2 = gameSkillAdapterBean.getListRight();
                        String name4 = gameBean.getName();
                        if (name4 != null) {
                            // str is changed only after its last use as the fallback name, so the
                            // left entry added above is unaffected.
                            str = name4;
                        }
                        int i3 = j * 3;
                        listRight2.add(new RightBean(str, (GameInfoBean) GiftUtils.getOrNull(gameBean.getSkillList(), i3), (GameInfoBean) GiftUtils.getOrNull(gameBean.getSkillList(), i3 + 1), (GameInfoBean) GiftUtils.getOrNull(gameBean.getSkillList(), i3 + 2)));
                    }
                }
            }
            return gameSkillAdapterBean;
        }
    }

    /**
     * tag holds the category name, matching the tag of that category's RightBean rows. Only the
     * selection flag can change.
     */
    public static final class LeftBean {
        private boolean isSelected;
        private final String tag;

        public LeftBean(String str, boolean z) {
            this.tag = str;
            this.isSelected = z;
        }

        public final String getTag() {
            return this.tag;
        }

        public final boolean isSelected() {
            return this.isSelected;
        }

        public final void setSelected(boolean z) {
            this.isSelected = z;
        }
    }

    public static final class RightBean {
        private final GameInfoBean bean1;
        private final GameInfoBean bean2;
        private final GameInfoBean bean3;
        private final String tag;

        public RightBean(String str, GameInfoBean gameInfoBean, GameInfoBean gameInfoBean2, GameInfoBean gameInfoBean3) {
            this.tag = str;
            this.bean1 = gameInfoBean;
            this.bean2 = gameInfoBean2;
            this.bean3 = gameInfoBean3;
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
            // The trailing newline puts each row on its own line when a list of rows is printed.
            sb.append(") \n");
            return sb.toString();
        }
    }
}
