/*
 * Hosts a ViewBinding-backed bottom sheet dialog and keeps a ViewPager's current page scrollable
 * inside it. Subclasses supply the binding through createBinding, which onCreateView calls.
 * onStart then sizes the design_bottom_sheet container, sets the dim level and stores its
 * BottomSheetBehavior, which the nested-scrolling helpers write into. bindViewPager starts a
 * one-second Rx poll and a page-change listener, and both hand the first nested-scrolling view of
 * a page to the behavior. All subscriptions share one CompositeDisposable, which is disposed on
 * dismissal.
 */
package app.elneza

import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import androidx.core.view.ViewCompat
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.alsania.ui.BaseActivity
import app.util.DensityUtils
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

abstract class BaseBottomSheetFragment<T : ViewBinding> : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewRoot: T
    /**
     * Sheet height in pixels, where 0 means unset; onStart then derives it as heightRatio of the
     * display height, e.g. 0.7 × 2000 px = 1400 px.
     */
    private var dialogHeight = 0
    private var screenHeight = 0
    private var heightRatio = 0.7f
    /**
     * Written to the dialog window's dimAmount in onStart.
     */
    private var dimAmount = 0.5f
    /**
     * Set in onStart from the sheet container; setNestedScrollingChild writes into it.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var viewPager: ViewPager? = null
    /**
     * The interval subscription from the latest bindViewPager call, disposed when the pager is
     * bound again.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null
    /**
     * Holds every subscription from bindViewPager and addDisposable; disposed in onDismiss.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * When false, onStart pins peekHeight to dialogHeight and turns off hiding.
     */
    open val isFullHeight: Boolean
        get() = true

    /**
     * Returns this so calls chain, e.g. setDialogHeight(800).showFragment(fm); a nonzero value
     * stops onStart from deriving the height.
     */
    fun setDialogHeight(dialogHeight: Int): BaseBottomSheetFragment<T> {
        this.dialogHeight = dialogHeight
        return this
    }

    /**
     * Chainable like setDialogHeight; a nonzero value skips the DensityUtils lookup in onStart.
     */
    open fun setScreenHeight(screenHeight: Int): BaseBottomSheetFragment<T> {
        this.screenHeight = screenHeight
        return this
    }

    // Points the behavior's nested scrolling child at the given view via reflection.
    protected fun setNestedScrollingChild(view: View?) {
        // The lookup is by field name, so the Material library's private field layout must match;
        // the view is wrapped in a WeakReference before it is stored.
        val savedNestedScrollingChildRef =
            BottomSheetBehavior::class.java.getDeclaredField("nestedScrollingChildRef") ?: return
        // Needed because the field is private; without it the set below throws
        // IllegalAccessException.
        savedNestedScrollingChildRef.isAccessible = true
        savedNestedScrollingChildRef[bottomSheetBehavior] = WeakReference(view)
    }

    fun bindViewPager(vp: ViewPager) {
        viewPager = vp
        // Disposes the previous poll so that repeated binding keeps a single interval from this
        // method.
        if (disposable != null) {
            disposable!!.dispose()
        }
        // Re-resolves the scrolling child of the current page every second.
        disposable =
            io.reactivex.Observable.interval(1, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                { updateNestedScrollChild() },
                { throwable -> throwable.printStackTrace() }
            )
        // Also tracked in disposables so that onDismiss stops the poll.
        disposables.add(disposable!!)
        // Adds an event-driven refresh that runs 500 ms after each page selection.
        vp.addOnPageChangeListener(PagerPageChangeListener(vp, this))
    }

    /**
     * Does nothing when the top activity is not a FragmentActivity, null included.
     */
    open fun showOnTopActivity() {
        val activity = BaseActivity.getTopActivity()
        if (activity is FragmentActivity) {
            val fms = activity.supportFragmentManager
            showFragment(fms)
        }
    }

    fun showFragment(manager: FragmentManager) {
        // DialogFragment.show commits a transaction that would throw after state is saved, so it
        // is skipped then.
        if (manager.isStateSaved) {
            return
        }
        // Tags by subclass name, so a previous instance of the same subclass is removed before the
        // new one is added.
        val tag = javaClass.simpleName
        val prevFragment = manager.findFragmentByTag(tag)
        if (prevFragment != null) {
            manager.beginTransaction().remove(prevFragment).commitAllowingStateLoss()
        }
        super.show(manager, tag)
    }

    /**
     * Sends every dismiss through the state-loss-tolerant variant, so dismissing after state save
     * does not throw.
     */
    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), com.talrivan.live.R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewRoot = createBinding(inflater, container)
        return viewRoot?.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A disposed CompositeDisposable also disposes anything added to it later.
        disposables.dispose()
    }

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T
    override fun onStart() {
        super.onStart()
        // Sizes are resolved here because requireContext needs the fragment to be attached.
        if (dialogHeight == 0) {
            dialogHeight = (DensityUtils.getDisplayHeight(requireContext()) * heightRatio).toInt()
        }
        if (screenHeight == 0) {
            screenHeight = DensityUtils.getScreenHeight(requireContext())
        }
        val dialog = getDialog() as BottomSheetDialog?
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // The attributes are copied, edited and reassigned so that the window applies the
                // new dim level.
                val windowParams = window.attributes
                windowParams.dimAmount = dimAmount
                window.attributes = windowParams
            }
            // design_bottom_sheet is the Material container that wraps the fragment view, and its
            // height sets the sheet size.
            val bottomSheet =
                dialog.delegate.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
            if (bottomSheet != null) {
                val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
                layoutParams.height = dialogHeight
                bottomSheet.layoutParams = layoutParams
                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                // For example, with dialogHeight 1400 the peek height is also 1400 and hiding is
                // off, so the sheet cannot be swiped away.
                if (!isFullHeight) {
                    bottomSheetBehavior?.peekHeight = dialogHeight
                    bottomSheetBehavior?.isHideable = false
                }
                // Opens fully at once rather than at the peek height.
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Ties subclass subscriptions to the dialog's lifetime; onDismiss disposes them with the rest.
     */
    fun addDisposable(d: io.reactivex.disposables.Disposable) {
        disposables.add(d)
    }

    /**
     * Runs on the main thread from the poll; it does nothing when no pager is bound or no page
     * lies under the centre.
     */
    fun updateNestedScrollChild() {
        viewPager?.let {
            val view = currentPageView(it) ?: return@let
            val scrollChild = findScrollChild(view)
            setNestedScrollingChild(scrollChild)
        }
    }

    // Returns the non-decor child under the horizontal centre of the pager's visible area.
    private fun currentPageView(vp: ViewPager): View? {
        // Page content x at the pager's centre, e.g. scrollX 2160 and width 1080 give 2700, which
        // matches a page spanning 2160 to 3240.
        val x = vp.scrollX + vp.width / 2
        for (i in 0 until vp.childCount) {
            val child = vp.getChildAt(i)
            val lp = child.layoutParams as? ViewPager.LayoutParams
            // Decor views are skipped, and the half-open range keeps a boundary x from matching
            // two adjacent pages.
            if (lp?.isDecor != true && x >= child.left && x < child.right) return child
        }
        return null
    }

    /**
     * Depth-first through child 0 only: returns the view when nested scrolling is enabled on it,
     * otherwise recurses into its first child, and returns null at a leaf or an empty group.
     */
    fun findScrollChild(view: View): View? {
        var child: View? = null
        if (!ViewCompat.isNestedScrollingEnabled(view)) {
            if (view is ViewGroup && view.getChildCount() > 0) {
                child = findScrollChild(view.getChildAt(0))
            }
        } else {
            child = view
        }
        return child
    }

    private class PagerPageChangeListener (
        private val pager: ViewPager,
        private val fragment: BaseBottomSheetFragment<*>
    ) : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            // Waits 500 ms for the newly selected page to settle before searching it.
            pager.postDelayed({ refreshNestedScrollChild(pager, fragment) }, 500)
        }

        private fun refreshNestedScrollChild(vp: ViewPager, fragment: BaseBottomSheetFragment<*>) {
            // Null when currentItem is at or past the child count, and then nothing changes.
            if (vp.getChildAt(vp.currentItem) != null) {
                val view = vp.getChildAt(vp.currentItem)
                fragment.setNestedScrollingChild(fragment.findScrollChild(view))
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    companion object
}
