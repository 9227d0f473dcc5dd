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

/**
 * Area list grouped by the first character of each section key. A header shows above the first row
 * of each group.
 */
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
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SectionViewHolder holder;
        AreaInfo2 areaInfo2 = (AreaInfo2) items.get(i);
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
        // Maps the row to its section and back to that section's first row. The header shows only
        // when the two match. For example, with keys "A", "A", "B", rows 0 and 2 show headers.
        int section = getPositionForSection(getSectionForPosition(i));
        if (i == section) {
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
        if (i == 18 || i == 39 || i == 40 || i == 45 || i == 47 || i==52 || i == 61 || i == 67
                || i == 76 || i == 83 || i == 94 || i==114 || i == 122 || i == 123 || i == 126
                || i == 146 || i == 155 || i == 162 || i == 170 || i==182) {
            holder.bottomDivider.setVisibility(View.GONE);
        }
        else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(((AreaInfo2) items.get(i)).getName());
        return view;
    }

    @Override
    public int getPositionForSection(int section) {
        // This is a linear scan per call, so binding a row costs O(n) in the list size. It returns
        // -1 when no key starts with the section.
        for (int i = 0; i < getCount(); i++) {
            String tag = ((AreaInfo2) items.get(i)).getSectionKey();
            // Both sides upper-case the key before comparing. An empty section key throws
            // StringIndexOutOfBoundsException here and in getSectionForPosition.
            if (tag.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section number is the char code of the key's upper-cased first character, e.g. 'B' gives 66.
        return ((AreaInfo2) items.get(position)).getSectionKey().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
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
