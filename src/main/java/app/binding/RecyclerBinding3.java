/*
 * Binding for a layout whose root is a RecyclerView. inflate builds the layout and bind wraps its
 * root, so both fields refer to the same object.
 */
package app.binding;

import com.talrivan.live.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;


/**
 * 普通 RecyclerView 布局
 */
public final class RecyclerBinding3 implements ViewBinding {
    public final RecyclerView rootView;
    public final RecyclerView recyclerView;         // 与根视图相同

    public RecyclerBinding3(RecyclerView rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    public static RecyclerBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.L3, parent, false);
        if (attach) parent.addView(view);
        return bind(view);
    }

    public static RecyclerBinding3 bind(View rootView) {
        // A null root fails here by name. A root that is not a RecyclerView fails the cast below
        // with ClassCastException. No child lookup is needed, since the list is the root.
        if (rootView == null) throw new NullPointerException("rootView");
        RecyclerView recyclerView = (RecyclerView) rootView;
        return new RecyclerBinding3(recyclerView, recyclerView);
    }
}
