/*
 * Declares an abstract data-binding base that holds typed references to 28 views of one layout:
 * four ImageViews, three LinearLayouts, a ConstraintLayout, eleven RelativeLayouts and nine
 * TextViews. A concrete subclass supplies the views through the constructor. It must also
 * implement ViewDataBinding's abstract binding methods, none of which are defined here.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class RoomPanelBinding extends ViewDataBinding {
    
    public final ImageView topIcon;
    
    public final ImageView bottomIcon;
    
    public final ImageView leftIcon;
    
    public final ImageView rightIcon;
    
    public final LinearLayout firstPanel;
    
    public final LinearLayout secondPanel;
    
    public final LinearLayout thirdPanel;
    
    /**
     * A reference separate from the root passed to the superclass; nothing here ties the two to
     * the same view.
     */
    public final ConstraintLayout rootLayout;
    
    public final RelativeLayout firstRow;
    
    public final RelativeLayout secondRow;
    
    public final RelativeLayout thirdRow;
    
    public final RelativeLayout fourthRow;
    
    public final RelativeLayout fifthRow;
    
    public final RelativeLayout sixthRow;
    
    public final RelativeLayout seventhRow;
    
    public final RelativeLayout eighthRow;
    
    public final RelativeLayout ninthRow;
    
    public final RelativeLayout tenthRow;
    
    public final RelativeLayout eleventhRow;
    
    public final TextView firstLabel;
    
    public final TextView secondLabel;
    
    public final TextView thirdLabel;
    
    public final TextView fourthLabel;
    
    public final TextView fifthLabel;
    
    public final TextView sixthLabel;
    
    public final TextView seventhLabel;
    
    public final TextView eighthLabel;
    
    public final TextView ninthLabel;
    
    /**
     * Stores the references as given, with no null or type checks. Because many neighbouring
     * parameters share a type, a reordered argument list in a subclass would still compile but
     * would mislabel views.
     */
    public RoomPanelBinding(
        Object bindingComponent,
        View rootView,
        int currentIndex,
        ImageView topIcon,
        ImageView bottomIcon,
        ImageView leftIcon,
        ImageView rightIcon,
        LinearLayout firstPanel,
        LinearLayout secondPanel,
        LinearLayout thirdPanel,
        ConstraintLayout rootLayout,
        RelativeLayout firstRow,
        RelativeLayout secondRow,
        RelativeLayout thirdRow,
        RelativeLayout fourthRow,
        RelativeLayout fifthRow,
        RelativeLayout sixthRow,
        RelativeLayout seventhRow,
        RelativeLayout eighthRow,
        RelativeLayout ninthRow,
        RelativeLayout tenthRow,
        RelativeLayout eleventhRow,
        TextView firstLabel,
        TextView secondLabel,
        TextView thirdLabel,
        TextView fourthLabel,
        TextView fifthLabel,
        TextView sixthLabel,
        TextView seventhLabel,
        TextView eighthLabel,
        TextView ninthLabel) {
        // The three leading arguments go straight to ViewDataBinding, which uses the int as its
        // count of observable local fields; the root given here is what getRoot returns.
        super(bindingComponent, rootView, currentIndex);
        this.topIcon = topIcon;
        this.bottomIcon = bottomIcon;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.rootLayout = rootLayout;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.fifthRow = fifthRow;
        this.sixthRow = sixthRow;
        this.seventhRow = seventhRow;
        this.eighthRow = eighthRow;
        this.ninthRow = ninthRow;
        this.tenthRow = tenthRow;
        this.eleventhRow = eleventhRow;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.sixthLabel = sixthLabel;
        this.seventhLabel = seventhLabel;
        this.eighthLabel = eighthLabel;
        this.ninthLabel = ninthLabel;
    }
}
