/*
 * Shows a bottom sheet whose content is a ViewBinding handed in by the caller instead of one
 * inflated here, and paints its root layout with a dialog-colored background rounded only at the
 * top. withBinding must be used to create it, because createBinding just returns the stored
 * binding.
 */
package app.elneza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrivan.live.R;

import app.util.DensityUtils;

import drawable.DrawableUtils;

public class RankingDialog extends BaseBottomSheetFragment<ViewBinding> {

    /**
     * Set only by withBinding; a dialog built with the plain constructor returns null from
     * createBinding.
     */
    private ViewBinding binding;

    public static RankingDialog withBinding(ViewBinding binding) {
        RankingDialog dialog = new RankingDialog();
        dialog.binding = binding;
        return dialog;
    }

    @Override
    public ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return binding;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // round only the top corners of the root layout
        ConstraintLayout clRoot = getViewRoot().getRoot().findViewById(R.id.root_layout);
        // Eight radii in x,y pairs: the first four values are 19dp converted to pixels each, and
        // the last four are zero.
        clRoot.setBackground(DrawableUtils.createRoundedDrawable(
                androidx.core.content.ContextCompat.getColor(requireContext(), R.color.dialog_bg),
                new float[]{
                        DensityUtils.dpToPx(requireContext(), 19f), DensityUtils.dpToPx(requireContext(), 19f),
                        DensityUtils.dpToPx(requireContext(), 19f), DensityUtils.dpToPx(requireContext(), 19f),
                        0, 0, 0, 0
                }));
    }

}
