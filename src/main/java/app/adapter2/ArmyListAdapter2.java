/*
 * Feeds a ListView from a ranked army list in armyList, where entry 0 is the top-ranked one. Row 0
 * is a header that shows the first three entries side by side, and each later row n shows entry n
 * + 2, so getCount and getView rely on the same offset. armyType decides how every view shows an
 * entry and where a click leads: by anchor nickname and anchor image, opening a room, or by army
 * name and army icon, opening TeamPersonActivity. It also picks the view type of non-header rows.
 * Each click is reported through requestArmy before navigation, and updateList swaps both the list
 * and the type and then asks the ListView to rebind.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.ArmyListBean;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.ui.show.RoomEnterHelper.EnterSource;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;
import app.stat.track.ListTracker;

import java.util.ArrayList;

/**
 * armyList 排行榜第一的兵团在第一位
 */

public class ArmyListAdapter2 extends BaseAdapter {
    /**
     * Ranked entries, each cast to ArmyListBean where it is read. Index 0 fills the header's first
     * slot. The adapter never edits this list; updateList replaces it as a whole.
     */
    public ArrayList armyList;
    public Context context;
    /**
     * A value of 2 or 3 switches every view to the anchor form (nickname, anchor image, room
     * entry). With 2 the room is entered with the this-week source and with 3 with the last-week
     * source. Any other value uses the army form.
     */
    public int armyType;

    /**
     * Only stores the references. Nothing is bound until the ListView calls getView.
     */
    public ArmyListAdapter2(Context context, ArrayList armyList, int armyType) {
        this.context = context;
        this.armyList = armyList;
        this.armyType = armyType;
    }

    /**
     * Passes armyType and the given id to ListTracker.trackIdClick and makes no other call. Every
     * click path calls it before navigating: with the room id in the anchor form and the army id
     * otherwise.
     */
    public final void requestArmy(int uid) {
        ListTracker.trackIdClick(armyType, uid);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ArmyViewHolder holder = null;
        // The header and the other rows take separate paths. getItemViewType gives them different
        // types, so the ListView only hands back a convertView that was inflated on the same path,
        // and the tag cast gets the matching holder kind.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                holder = new ArmyViewHolder();
                // The header is inflated once per recycled view, and its 18 child views are looked
                // up only here. They are cached in the holder, so later binds reuse them without
                // searching the view tree.
                convertView = LayoutInflater.from(context).inflate(R.layout.r4, parent, false);
                holder.setFirstLayout((RelativeLayout) convertView.findViewById(R.id.zl));
                holder.setSecondBadge((ArmyBadgeView) convertView.findViewById(R.id.dl));
                holder.setThirdBadge((ArmyBadgeView) convertView.findViewById(R.id.el));
                holder.setFirstBadge((ArmyBadgeView) convertView.findViewById(R.id.cl));
                holder.setSecondLayout((RelativeLayout) convertView.findViewById(R.id.Al));
                holder.setThirdLayout((RelativeLayout) convertView.findViewById(R.id.Bl));
                holder.setFirstIcon((ImageView) convertView.findViewById(R.id.S7));
                holder.setSecondIcon((ImageView) convertView.findViewById(R.id.T7));
                holder.setThirdIcon((ImageView) convertView.findViewById(R.id.U7));
                holder.setFirstName((TextView) convertView.findViewById(R.id.LA));
                holder.setSecondName((TextView) convertView.findViewById(R.id.MA));
                holder.setThirdName((TextView) convertView.findViewById(R.id.NA));
                holder.setFirstValue((TextView) convertView.findViewById(R.id.HA));
                holder.setSecondValue((TextView) convertView.findViewById(R.id.JA));
                holder.setThirdValue((TextView) convertView.findViewById(R.id.OA));
                holder.setFirstLabel((TextView) convertView.findViewById(R.id.IA));
                holder.setSecondLabel((TextView) convertView.findViewById(R.id.KA));
                holder.setThirdLabel((TextView) convertView.findViewById(R.id.PA));

                convertView.setTag(holder);
            } else {
                holder = (ArmyViewHolder) convertView.getTag();
            }

            // An empty list skips binding the first slot entirely. getCount still reports one row,
            // so the header itself is still shown.
            if (armyList.size() > 0) {
                final ArmyListBean first = (ArmyListBean) armyList.get(0);
                holder.getFirstBadge().setArmyInfo(first.getArmyLevel(), first.getArmyName(), first.getBadgeUrl());

                // The listener captures the bean first itself, so a click acts on the entry that
                // was bound. The listener is set again on every bind, so a recycled header never
                // keeps a listener from an earlier list.
                holder.getFirstLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (armyType == 2 || armyType == 3) {
                            requestArmy(first.getRoomId());
                            // The source follows armyType: 2 gives ARMY_THIS_WEEK_ANCHOR and 3
                            // gives ARMY_LAST_WEEK_ANCHOR. The room id is passed both to tracking
                            // and to room entry.
                            int source = (armyType == 2)
                                    ? EnterSource.ARMY_THIS_WEEK_ANCHOR.getCode()
                                    : EnterSource.ARMY_LAST_WEEK_ANCHOR.getCode();
                            RoomEnterHelper.enterRoomWithContext(context, first.getRoomId(), null, source);
                        } else {
                            requestArmy(first.getId());
                            Intent intent = new Intent(context, TeamPersonActivity.class);
                            intent.putExtra("jid", first.getId());
                            Log.d("SSSSSSS", first.getId() + "");
                            intent.putExtra("name", first.getArmyName());
                            context.startActivity(intent);
                        }
                    }
                });
                if (armyType == 2 || armyType == 3) {
                    ImageLoader.getInstance(context).displayImage(first.getAnchorUrl(), holder.getFirstIcon(), new ImageLoadListener(holder.getFirstIcon()));
                    // The anchor form formats R.string.O with conValue, while the army form uses
                    // R.string.P. setColoredText then colors from character 3 to the end. For a
                    // 10-character value, characters 3 to 9 get the first-place color and
                    // characters 0 to 2 keep the view's default. The formatted text must be at
                    // least 3 characters long, or setSpan throws.
                    String value = String.format(context.getString(R.string.O), first.getConValue());
                    setColoredText(holder.getFirstValue(), "#e35c21", value, 3, value.length());
                    holder.getFirstName().setText(first.getNickName());
                    // The label is hidden in both forms and for all three slots. Because this runs
                    // on every bind, a recycled header never shows it.
                    holder.getFirstLabel().setVisibility(View.GONE);
                } else {
                    ImageLoader.getInstance(context).displayImage(first.getArmyIconUrl(), holder.getFirstIcon(), new ImageLoadListener(holder.getFirstIcon()));
                    holder.getFirstName().setText(first.getArmyName());
                    String value = String.format(context.getString(R.string.P), first.getConValue());
                    setColoredText(holder.getFirstValue(), "#e35c21", value, 3, value.length());
                    holder.getFirstLabel().setVisibility(View.GONE);
                }
            }

            // Second and third are bound only when the list holds them. A list of one or two
            // entries hides those slots.
            ArmyListBean second = null;
            // Example with a list of 2: second is entry 1 and third stays null, so the third slot
            // is made invisible below while the second is shown.
            if (armyList.size() > 1) second = (ArmyListBean) armyList.get(1);
            ArmyListBean third = null;
            if (armyList.size() > 2) third = (ArmyListBean) armyList.get(2);
            // INVISIBLE keeps each empty slot's space in the layout. Visibility is reset on every
            // bind because a recycled header may still carry the visible slots of a longer list.
            holder.getSecondLayout().setVisibility(second != null ? View.VISIBLE : View.INVISIBLE);
            holder.getSecondBadge().setVisibility(second != null ? View.VISIBLE : View.INVISIBLE);
            holder.getThirdLayout().setVisibility(third != null ? View.VISIBLE : View.INVISIBLE);
            holder.getThirdBadge().setVisibility(third != null ? View.VISIBLE : View.INVISIBLE);

            if (second != null) {
                holder.getSecondBadge().setArmyInfo(second.getArmyLevel(), second.getArmyName(), second.getBadgeUrl());
                // Copies the values the listener needs into finals at bind time, so a click uses
                // this entry's id, name and room even if the holder is later rebound.
                final int id = second.getId();
                final String name = second.getArmyName();
                final int roomId = second.getRoomId();
                holder.getSecondLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (armyType == 2 || armyType == 3) {
                            requestArmy(roomId);
                            int source = (armyType == 2)
                                    ? EnterSource.ARMY_THIS_WEEK_ANCHOR.getCode()
                                    : EnterSource.ARMY_LAST_WEEK_ANCHOR.getCode();
                            RoomEnterHelper.enterRoomWithContext(context, roomId, null, source);
                        } else {
                            requestArmy(id);
                            Intent intent = new Intent(context, TeamPersonActivity.class);
                            intent.putExtra("jid", id);
                            intent.putExtra("name", name);
                            context.startActivity(intent);
                        }
                    }
                });
                if (armyType == 2 || armyType == 3) {
                    ImageLoader.getInstance(context).displayImage(second.getAnchorUrl(), holder.getSecondIcon(), new ImageLoadListener(holder.getSecondIcon()));
                    holder.getSecondName().setText(second.getNickName());
                    String value = String.format(context.getString(R.string.O), second.getConValue());
                    // The second place uses its own color. The same index-3 span rule and minimum
                    // length apply as for the first slot.
                    setColoredText(holder.getSecondValue(), "#910f40", value, 3, value.length());
                    holder.getSecondLabel().setVisibility(View.GONE);
                } else {
                    ImageLoader.getInstance(context).displayImage(second.getArmyIconUrl(), holder.getSecondIcon(), new ImageLoadListener(holder.getSecondIcon()));
                    holder.getSecondName().setText(second.getArmyName());
                    String value = String.format(context.getString(R.string.P), second.getConValue());
                    setColoredText(holder.getSecondValue(), "#910f40", value, 3, value.length());
                    holder.getSecondLabel().setVisibility(View.GONE);
                }
            }
            // The third slot is bound exactly like the second, using entry 2 and the third-place
            // color.
            if (third != null) {
                holder.getThirdBadge().setArmyInfo(third.getArmyLevel(), third.getArmyName(), third.getBadgeUrl());
                final int id = third.getId();
                final String name = third.getArmyName();
                final int roomId = third.getRoomId();
                holder.getThirdLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (armyType == 2 || armyType == 3) {
                            requestArmy(roomId);
                            int source = (armyType == 2)
                                    ? EnterSource.ARMY_THIS_WEEK_ANCHOR.getCode()
                                    : EnterSource.ARMY_LAST_WEEK_ANCHOR.getCode();
                            RoomEnterHelper.enterRoomWithContext(context, roomId, null, source);
                        } else {
                            requestArmy(id);
                            Intent intent = new Intent(context, TeamPersonActivity.class);
                            intent.putExtra("jid", id);
                            intent.putExtra("name", name);
                            context.startActivity(intent);
                        }
                    }
                });
                if (armyType == 2 || armyType == 3) {
                    ImageLoader.getInstance(context).displayImage(third.getAnchorUrl(), holder.getThirdIcon(), new ImageLoadListener(holder.getThirdIcon()));
                    holder.getThirdName().setText(third.getNickName());
                    String value = String.format(context.getString(R.string.O), third.getConValue());
                    setColoredText(holder.getThirdValue(), "#0f9190", value, 3, value.length());
                    holder.getThirdLabel().setVisibility(View.GONE);
                } else {
                    ImageLoader.getInstance(context).displayImage(third.getArmyIconUrl(), holder.getThirdIcon(), new ImageLoadListener(holder.getThirdIcon()));
                    holder.getThirdName().setText(third.getArmyName());
                    String value = String.format(context.getString(R.string.P), third.getConValue());
                    setColoredText(holder.getThirdValue(), "#0f9190", value, 3, value.length());
                    holder.getThirdLabel().setVisibility(View.GONE);
                }

            }
        } else {
            /*
            * 其他
            * */
            if (convertView == null) {
                holder = new ArmyViewHolder();
                // A non-header position exists only when getCount is at least 2, which needs 4 or
                // more entries, so this guard holds for every row the ListView asks for. The
                // layout depends on armyType, which is also why these rows carry view type 1 or 2
                // and are never recycled across forms.
                if (armyList.size() > 3) {
                    if (armyType == 2 || armyType == 3) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.q4, parent, false);
                        // Each form has its own layout and child ids for name, badge and value.
                        // Both forms also make one child visible right after inflation.
                        convertView.findViewById(R.id.jv).setVisibility(View.VISIBLE);
                        holder.setListValue((TextView) convertView.findViewById(R.id.aB));
                        holder.setListName((TextView) convertView.findViewById(R.id.YA));
                        holder.setListBadge((ArmyBadgeView) convertView.findViewById(R.id.al));
                    } else {
                        convertView = LayoutInflater.from(context).inflate(R.layout.p4, parent, false);
                        convertView.findViewById(R.id.iv).setVisibility(View.VISIBLE);
                        holder.setListName((TextView) convertView.findViewById(R.id.ZA));
                        holder.setListBadge((ArmyBadgeView) convertView.findViewById(R.id.bl));
                        holder.setListValue((TextView) convertView.findViewById(R.id.bB));
                    }
                    // Both row layouts use the same ids for the icon and the rank text, so these
                    // lookups are shared by both forms.
                    holder.setListIcon((ImageView) convertView.findViewById(R.id.b8));
                    holder.setRankText((TextView) convertView.findViewById(R.id.cB));
                    convertView.setTag(holder);
                }
            } else {
                holder = (ArmyViewHolder) convertView.getTag();
            }
            if (armyList.size() > 3) {
                // Row 0 shows the top three, so row n shows list entry n + 2
                final ArmyListBean armyListBean = (ArmyListBean) armyList.get(position + 2);
                // The rank shown comes from the bean's own rank field, not from the position. The
                // row therefore displays whatever rank the data holds.
                holder.getRankText().setText(((ArmyListBean) armyList.get(position + 2)).getRank() + "");
                holder.getListBadge().setArmyInfo(armyListBean.getArmyLevel(), armyListBean.getArmyName(), armyListBean.getBadgeUrl());
                if (armyType == 2 || armyType == 3) {
                    holder.getListName().setText(armyListBean.getNickName());
                    ImageLoader.getInstance(context).displayImage(armyListBean.getAnchorUrl(), holder.getListIcon(), new ImageLoadListener(holder.getListIcon()));
                    // List rows show conValue as plain digits, without the format string or the
                    // colored span the header slots use.
                    holder.getListValue().setText(armyListBean.getConValue() + "");
                } else {
                    holder.getListName().setText(armyListBean.getArmyName());
                    ImageLoader.getInstance(context).displayImage(armyListBean.getArmyIconUrl(), holder.getListIcon(), new ImageLoadListener(holder.getListIcon()));
                    holder.getListValue().setText(armyListBean.getConValue() + "");
                }
                // Unlike the header, this listener looks up armyList.get(position + 2) only when
                // clicked, so it reads whatever list the adapter holds at that moment. At position
                // 1 it acts on entry 3.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (armyType == 2 || armyType == 3) {
                            requestArmy(((ArmyListBean) armyList.get(position + 2)).getRoomId());
                            int source = (armyType == 2)
                                    ? EnterSource.ARMY_THIS_WEEK_ANCHOR.getCode()
                                    : EnterSource.ARMY_LAST_WEEK_ANCHOR.getCode();
                            RoomEnterHelper.enterRoomWithContext(context, ((ArmyListBean) armyList.get(position + 2)).getRoomId(), null, source);
                        } else {
                            requestArmy(((ArmyListBean) armyList.get(position + 2)).getId());
                            Intent intent = new Intent(context, TeamPersonActivity.class);
                            intent.putExtra("jid", (((ArmyListBean) armyList.get(position + 2)).getId()));
                            intent.putExtra("name", ((ArmyListBean) armyList.get(position + 2)).getArmyName());
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
        // For the header this is always the view inflated or recycled above. For other rows it is
        // the row view, which the guard above always creates because such rows exist only for
        // lists of 4 or more.
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay 3 to match the three values getItemViewType returns. Otherwise a header view
        // could be recycled as a plain row, or the reverse.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {  //第一个Item。
            return 0;
        } else {
            return (armyType == 2 || armyType == 3) ? 2 : 1;
        }
    }

    /**
     * Image callback bound to one ImageView at request time. The bitmap lands in that view even if
     * the view has since been rebound to another entry.
     */
    public class ImageLoadListener implements ImageLoader.ImageListener {
        public ImageView imageView;

        public ImageLoadListener(ImageView imageView) {
            this.imageView = imageView;
        }

        /**
         * Empty, so a failed load leaves the view's current image unchanged.
         */
        @Override
        public void onErrorResponse(VolleyError volleyError) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
            // Hands the loaded bitmap to Utils.toRoundedCorners with 0.0F and sets the returned
            // bitmap on the captured view. Every response, whether immediate or later, takes this
            // path.
            imageView.setImageBitmap(Utils.toRoundedCorners(container.getBitmap(), 0.0F));
        }
    }

    /**
     * One header row plus one row for each entry after the first three. Lists of size 0, 1, 2 or 3
     * all give 1, only the header. A list of 7 gives 5: the header plus rows for entries 3 to 6.
     */
    @Override
    public int getCount() {
        if (armyList.size() < 3) {
            return 1;
        } else {
            return armyList.size() - 2;
        }

    }

    @Override
    public Object getItem(int position) {
        // Indexes armyList directly by the given position and returns null only when no list
        // reference is set.
        if (null != armyList) {
            return armyList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow entries across updateList.
        return position;
    }

    /**
     * Caches the child views of one inflated view. A header holder fills the first, second and
     * third fields, and a row holder fills the list fields and rankText, leaving the other group
     * null. The header path and the row path each read only their own group.
     */
    public class ArmyViewHolder {
        public RelativeLayout firstLayout, secondLayout, thirdLayout;
        public ArmyBadgeView firstBadge, secondBadge, thirdBadge, listBadge;
        public ImageView firstIcon, secondIcon, thirdIcon, listIcon;
        public TextView firstName, secondName, thirdName, firstValue, secondValue, thirdValue, firstLabel, secondLabel, thirdLabel, rankText, listName, listValue;

        public ArmyViewHolder() {
        }

        public ArmyBadgeView getListBadge() {
            return listBadge;
        }

        public void setListBadge(ArmyBadgeView listBadge) {
            this.listBadge = listBadge;
        }

        public ImageView getListIcon() {
            return listIcon;
        }

        public void setListIcon(ImageView listIcon) {
            this.listIcon = listIcon;
        }

        public TextView getRankText() {
            return rankText;
        }

        public void setRankText(TextView rankText) {
            this.rankText = rankText;
        }

        public TextView getSecondName() {
            return secondName;
        }

        public void setSecondName(TextView secondName) {
            this.secondName = secondName;
        }

        public TextView getThirdName() {
            return thirdName;
        }

        public void setThirdName(TextView thirdName) {
            this.thirdName = thirdName;
        }

        public TextView getFirstName() {
            return firstName;
        }

        public void setFirstName(TextView firstName) {
            this.firstName = firstName;
        }

        public TextView getSecondLabel() {
            return secondLabel;
        }

        public void setSecondLabel(TextView secondLabel) {
            this.secondLabel = secondLabel;
        }

        public TextView getThirdLabel() {
            return thirdLabel;
        }

        public void setThirdLabel(TextView thirdLabel) {
            this.thirdLabel = thirdLabel;
        }

        public TextView getFirstLabel() {
            return firstLabel;
        }

        public void setFirstLabel(TextView firstLabel) {
            this.firstLabel = firstLabel;
        }

        public TextView getSecondValue() {
            return secondValue;
        }

        public void setSecondValue(TextView secondValue) {
            this.secondValue = secondValue;
        }

        public ImageView getSecondIcon() {
            return secondIcon;
        }

        public void setSecondIcon(ImageView secondIcon) {
            this.secondIcon = secondIcon;
        }

        public ImageView getFirstIcon() {
            return firstIcon;
        }

        public TextView getThirdValue() {
            return thirdValue;
        }

        public void setThirdValue(TextView thirdValue) {
            this.thirdValue = thirdValue;
        }

        public void setFirstIcon(ImageView firstIcon) {
            this.firstIcon = firstIcon;
        }

        public TextView getFirstValue() {
            return firstValue;
        }

        public void setFirstValue(TextView firstValue) {
            this.firstValue = firstValue;
        }

        public RelativeLayout getSecondLayout() {
            return secondLayout;
        }

        public void setSecondLayout(RelativeLayout secondLayout) {
            this.secondLayout = secondLayout;
        }

        public RelativeLayout getFirstLayout() {
            return firstLayout;
        }

        public void setFirstLayout(RelativeLayout firstLayout) {
            this.firstLayout = firstLayout;
        }

        public RelativeLayout getThirdLayout() {
            return thirdLayout;
        }

        public void setThirdLayout(RelativeLayout thirdLayout) {
            this.thirdLayout = thirdLayout;
        }

        public ArmyBadgeView getSecondBadge() {
            return secondBadge;
        }

        public void setSecondBadge(ArmyBadgeView secondBadge) {
            this.secondBadge = secondBadge;
        }

        public ArmyBadgeView getFirstBadge() {
            return firstBadge;
        }

        public void setFirstBadge(ArmyBadgeView firstBadge) {
            this.firstBadge = firstBadge;
        }

        public ArmyBadgeView getThirdBadge() {
            return thirdBadge;
        }

        public void setThirdBadge(ArmyBadgeView thirdBadge) {
            this.thirdBadge = thirdBadge;
        }

        public ImageView getThirdIcon() {
            return thirdIcon;
        }

        public void setThirdIcon(ImageView thirdIcon) {
            this.thirdIcon = thirdIcon;
        }

        public TextView getListValue() {
            return listValue;
        }

        public void setListValue(TextView listValue) {
            this.listValue = listValue;
        }

        public TextView getListName() {
            return listName;
        }

        public void setListName(TextView listName) {
            this.listName = listName;
        }

    }

    /**
     * Colors the characters from start up to end of fulltext with the parsed color and sets the
     * result as the view's text. The header passes start 3 and the full length as end.
     */
    public final void setColoredText(TextView textView, String color, String fulltext, int start, int end) {
        SpannableStringBuilder myText = new SpannableStringBuilder(fulltext);
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted later at the end takes the color, but text
        // inserted at the start does not. Color.parseColor throws IllegalArgumentException on a
        // color string it cannot parse. setSpan throws when start is past end or end is past the
        // text length.
        myText.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(myText);
    }

    /**
     * Replaces both the list and the type together, so the counts, view types and bindings that
     * follow all use the new pair.
     */
    public void updateList(ArrayList armyList, int armyType) {
        this.armyList = armyList;
        this.armyType = armyType;
        // Makes the ListView call getCount, getItemViewType and getView again. Because the row
        // type follows armyType, rebound rows get a layout that matches the new form.
        notifyDataSetChanged();
    }
}
