/*
 * Reserves a fixed gap below every RecyclerView item by setting only the bottom offset of each
 * item to spacing.
 */
package shortvideo;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {
	public int spacing;

	public BottomSpaceDecoration(int inSpacing) {
		spacing = inSpacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.bottom = spacing;
	}
}
