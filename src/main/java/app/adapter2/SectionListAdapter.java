/*
 * Lists areas grouped by the first letter of their section key, showing a section title, line and
 * divider above the first item of each group. The SectionIndexer methods find that first item.
 * getSectionForPosition turns a position into the key's upper-cased first character, and
 * getPositionForSection scans for the first item with that character.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.AreaInfo2;

import java.util.List;

public class SectionListAdapter extends BaseAdapter implements SectionIndexer {
    private List items;
    private Context context;

    public SectionListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SectionViewHolder holder;
        // Read before the view is prepared so its section key can fill the title.
        AreaInfo2 areaInfo2 = (AreaInfo2) items.get(position);
        if (view == null) {
            holder = new SectionViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.j1, null);
            holder.nameView = (TextView) view.findViewById(R.id.eq);
            holder.sectionTitle = (TextView) view.findViewById(R.id.u);
            holder.sectionLine = (TextView) view.findViewById(R.id.k5);
            holder.sectionDivider = (TextView) view.findViewById(R.id.l5);
            holder.bottomDivider = (TextView) view.findViewById(R.id.m5);

            view.setTag(holder);
        } else {
            holder = (SectionViewHolder) view.getTag();
        }
        // Compares the row with the first row of its section: with keys a, A, B, position 2 gives
        // 'B' (66), whose first row is 2, so it shows a title; position 1 gives 'A', whose first
        // row is 0, so it does not.
        int section = getPositionForSection(getSectionForPosition(position));
        if (position == section) {
            holder.sectionTitle.setVisibility(View.VISIBLE);
            holder.sectionLine.setVisibility(View.VISIBLE);
            holder.sectionDivider.setVisibility(View.VISIBLE);
            holder.sectionTitle.setText(areaInfo2.getSectionKey());
        } else {
            holder.sectionTitle.setVisibility(View.GONE);
            holder.sectionLine.setVisibility(View.GONE);
            holder.sectionDivider.setVisibility(View.GONE);
        }
        // 这些位置不显示底部分割线
        if (position == 18 || position == 39 || position == 40 || position == 45 || position == 47 || position==52 || position == 61 || position == 67
                || position == 76 || position == 83 || position == 94 || position==114 || position == 122 || position == 123 || position == 126
                || position == 146 || position == 155 || position == 162 || position == 170 || position==182) {
            // These fixed indices are tied to the list's order, not to items, so reordering or
            // filtering the items changes which rows lose the divider.
            holder.bottomDivider.setVisibility(View.GONE);
        }
        else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(((AreaInfo2) items.get(position)).getName());
        return view;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the start, so each row bind costs time in proportion to the list
        // length.
        for (int i = 0; i < getCount(); i++) {
            String tag = ((AreaInfo2) items.get(i)).getSectionKey();
            // Both sides upper-case the key before comparing. An empty section key throws
            // StringIndexOutOfBoundsException here and in getSectionForPosition.
            if (tag.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        // -1 when no item starts with that character; getView never gets it, since its own item
        // always matches.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section number is the char code of the key's upper-cased first character, e.g. 'B' gives 66.
        return ((AreaInfo2) items.get(position)).getSectionKey().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section array is returned; callers get null rather than an empty array.
        return null;
    }

    private static final class SectionViewHolder {
        TextView nameView;
        TextView sectionTitle;
        TextView sectionLine;
        TextView sectionDivider;
        TextView bottomDivider;
    }
}
