/*
 * Holds the views of a data-binding layout as public final fields that callers and subclasses read
 * directly. The constructor first initialises ViewDataBinding with the binding component, root
 * view and local field count. It then stores the given views: a top and bottom divider, a chest
 * ConstraintLayout with five RoomNewbieDialogChestItem entries and three dividers, and a footer
 * ConstraintLayout with four footer views. The class is abstract, so it exists only through a
 * concrete subclass that passes in those views.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.alsania.show.view.RoomNewbieDialogChestItem;

/**
 * ChestDialogBaseBinding：数据绑定布局的基类。
 */
public abstract class ChestDialogBaseBinding extends ViewDataBinding {
    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final ConstraintLayout chestLayout;

    /**
     * itemOne through itemFive share one type. The constructor assigns each from the argument in
     * the same position, so reordering those parameters would still compile but would silently
     * swap items.
     */
    @NonNull
    public final RoomNewbieDialogChestItem itemOne;

    @NonNull
    public final RoomNewbieDialogChestItem itemTwo;

    @NonNull
    public final RoomNewbieDialogChestItem itemThree;

    @NonNull
    public final RoomNewbieDialogChestItem itemFour;

    @NonNull
    public final RoomNewbieDialogChestItem itemFive;

    @NonNull
    public final View dividerOne;

    @NonNull
    public final View dividerTwo;

    @NonNull
    public final View dividerThree;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final View footerOne;

    @NonNull
    public final View footerTwo;

    @NonNull
    public final View footerThree;

    @NonNull
    public final View footerFour;

    public ChestDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View topDivider, View bottomDivider, ConstraintLayout chestLayout,
            RoomNewbieDialogChestItem itemOne, RoomNewbieDialogChestItem itemTwo,
            RoomNewbieDialogChestItem itemThree, RoomNewbieDialogChestItem itemFour,
            RoomNewbieDialogChestItem itemFive, View dividerOne, View dividerTwo,
            View dividerThree, ConstraintLayout footerLayout, View footerOne, View footerTwo,
            View footerThree, View footerFour) {
        // Java requires the super call before any field assignment. After it, every view argument
        // is stored exactly as passed, with no check of its own.
        super(_bindingComponent, _root, _localFieldCount);
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.chestLayout = chestLayout;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.footerLayout = footerLayout;
        this.footerOne = footerOne;
        this.footerTwo = footerTwo;
        this.footerThree = footerThree;
        this.footerFour = footerFour;
    }
}
