/*
 * Concatenates several ListAdapters, including plain views wrapped as adapters, into one list.
 * Each query maps a global position to a piece by walking the active adapters in insertion order
 * and subtracting each piece's count until the position falls inside one. View types are offset by
 * the type counts of earlier pieces so they stay distinct. Section indexes are chained the same
 * way across pieces that implement SectionIndexer. Each added adapter gets a
 * ForwardingDataObserver, so a change in any child is announced as a change of the whole merged
 * list.
 */
package app.adapter2;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

import com.commonsware.cwac.sacklist.SackOfViewsAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeListAdapter extends BaseAdapter implements SectionIndexer {
    private AdapterPieces pieces = new AdapterPieces();

    public void addAdapter(ListAdapter adapter) {
        pieces.addPiece(adapter);
        // Without this observer, the merged list would not refresh when a child adapter's data
        // changes.
        adapter.registerDataSetObserver(new ForwardingDataObserver());
    }

    public boolean areAllItemsEnabled() {
        // Pieces may contain disabled rows, so this answers false and leaves ListView to ask
        // isEnabled for each position.
        return (false);
    }

    public void addView(View view, boolean enabled) {
        ArrayList<View> views = new ArrayList<View>(1);

        views.add(view);
        addViews(views, enabled);
    }

    /**
     * Enabled views go into SingleViewAdapter, which reports every row enabled; otherwise the base
     * SackOfViewsAdapter's own answers apply.
     */
    public void addViews(List<View> views, boolean enabled) {
        if (enabled) {
            addAdapter(new SingleViewAdapter(views));
        } else {
            addAdapter(new SackOfViewsAdapter(views));
        }
    }

    public List<ListAdapter> getAdapters() {
        return pieces.getAdapters();
    }

    public int getCount() {
        int result = 0;

        for (ListAdapter piece : getAdapters()) {
            result += piece.getCount();
        }

        return result;
    }

    /**
     * With pieces of 3 and 5 items, position 4 skips the first piece, becomes 1, and returns the
     * second piece's item 1. A position past the end returns null, and getItemId returns -1.
     */
    public Object getItem(int position) {
        for (ListAdapter piece : getAdapters()) {
            int size = piece.getCount();

            if (position < size) {
                return (piece.getItem(position));
            }
            position -= size;
        }

        return null;
    }

    public long getItemId(int position) {
        for (ListAdapter piece : getAdapters()) {
            int size = piece.getCount();

            if (position < size) {
                return (piece.getItemId(position));
            }
            position -= size;
        }

        return -1;
    }

    /**
     * The offset grows for every piece, inactive ones too, so type numbers line up with
     * getViewTypeCount, which also counts every piece. If piece A has 2 types and piece B has 1,
     * B's type 0 maps to 2. A position beyond all pieces yields -1.
     */
    public int getItemViewType(int position) {
        int typeOffset = 0;
        int result = -1;

        for (AdapterPiece piece : pieces.getPieces()) {
            if (piece.active) {
                int size = piece.adapter.getCount();
                if (position < size) {
                    result = typeOffset + piece.adapter.getItemViewType(position);
                    break;
                }
                position -= size;
            }
            typeOffset += piece.adapter.getViewTypeCount();
        }

        return result;
    }

    /**
     * Sections are numbered across indexer pieces only; other pieces add to the position but not
     * to the section count. An out-of-range section maps to position 0.
     */
    public int getPositionForSection(int section) {
        int position = 0;

        for (ListAdapter adapter : getAdapters()) {
            if (adapter instanceof SectionIndexer) {
                SectionIndexer piece = (SectionIndexer) adapter;

                Object[] sections = piece.getSections();
                int numSections = 0;

                if (sections != null) {
                    numSections = sections.length;
                }
                if (section < numSections) {
                    return position + piece.getPositionForSection(section);
                } else if (sections != null) {
                    section -= numSections;
                }
            }

            position += adapter.getCount();
        }

        return (0);
    }

    /**
     * A position inside a piece that is not a SectionIndexer maps to section 0, as does a position
     * past the end.
     */
    public int getSectionForPosition(int position) {
        int section = 0;

        for (ListAdapter piece : getAdapters()) {
            int size = piece.getCount();

            if (position < size) {
                if (piece instanceof SectionIndexer) {
                    return section + ((SectionIndexer) piece).getSectionForPosition(position);
                }
                return (0);
            } else {
                if (piece instanceof SectionIndexer) {
                    Object[] sections = ((SectionIndexer) piece).getSections();

                    if (sections != null) {
                        section += sections.length;
                    }
                }
            }

            position -= size;
        }

        return (0);
    }

    public Object[] getSections() {
        ArrayList<Object> sections = new ArrayList<Object>();

        for (ListAdapter adapter : getAdapters()) {
            if (adapter instanceof SectionIndexer) {
                Object[] pieces = ((SectionIndexer) adapter).getSections();

                if (pieces != null) {
                    for (Object section : pieces) {
                        sections.add(section);
                    }
                }
            }
        }

        // With no sections at all, an empty String array is returned instead of an empty Object
        // array.
        if (sections.size() == 0) {
            return (new String[0]);
        }

        return sections.toArray(new Object[0]);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter piece : getAdapters()) {
            int size = piece.getCount();

            if (position < size) {
                // convertView is passed through as is. Because view types are offset per piece,
                // ListView only recycles a view into rows of the same merged type, so a piece
                // never gets another piece's view.
                return (piece.getView(position, convertView, parent));
            }

            position -= size;
        }

        return (null);
    }

    public int getViewTypeCount() {
        int count = 0;

        for (AdapterPiece piece : pieces.getPieces()) {
            count += piece.adapter.getViewTypeCount();
        }

        // ListView rejects a view type count below 1, so an adapter with no pieces still reports
        // 1.
        return (Math.max(count, 1));
    }

    public boolean isEnabled(int position) {
        for (ListAdapter piece : getAdapters()) {
            int size = piece.getCount();

            if (position < size) {
                return (piece.isEnabled(position));
            }

            position -= size;
        }

        return (false);
    }

    private static class AdapterPieces {
        private ArrayList<AdapterPiece> pieces = new ArrayList<AdapterPiece>();
        /**
         * null marks the cache as stale; getAdapters rebuilds it lazily from the active pieces.
         */
        private ArrayList<ListAdapter> adapterCache = null;

        void addPiece(ListAdapter adapter) {
            pieces.add(new AdapterPiece(adapter, true));
            // The cached list of active adapters is rebuilt on next access
            adapterCache = null;
        }

        List<ListAdapter> getAdapters() {
            if (adapterCache == null) {
                adapterCache = new ArrayList<ListAdapter>();

                for (AdapterPiece piece : pieces) {
                    if (piece.active) {
                        adapterCache.add(piece.adapter);
                    }
                }
            }

            return adapterCache;
        }

        List<AdapterPiece> getPieces() {
            return (pieces);
        }
    }

    /**
     * addPiece always creates active pieces; getAdapters skips any whose flag is false.
     */
    private static class AdapterPiece {
        ListAdapter adapter = null;
        boolean active = true;

        AdapterPiece(ListAdapter adapter, boolean active) {
            this.adapter = adapter;
            this.active = active;
        }
    }

    private static class SingleViewAdapter extends SackOfViewsAdapter {
        SingleViewAdapter(List<View> views) {
            super(views);
        }

        public boolean areAllItemsEnabled() {
            return (true);
        }

        public boolean isEnabled(int position) {
            return (true);
        }
    }

    /**
     * Re-raises each child notification on the merged adapter so the host list refreshes as a
     * whole.
     */
    private class ForwardingDataObserver extends DataSetObserver {
        public void onChanged() {
            notifyDataSetChanged();
        }

        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    }
}
