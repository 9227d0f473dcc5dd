/*
 * Vertical layout that adds a hidden header above an AdapterView or ScrollView, opens it when the
 * user drags down from the top of that content, and then calls a refresh listener. The constructor
 * builds the animations and adds the header first, the children from XML follow, and
 * onFinishInflate adds the footer last and checks that a scrollable child exists.
 * onInterceptTouchEvent takes over a downward drag once it passes 13 px and canPull agrees.
 * onTouchEvent then moves the header by a fraction of each move and, on release, either starts the
 * refresh or hides the header again. The header stays open until the caller calls refreshComplete.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrivan.live.R;

import java.text.SimpleDateFormat;

import app.util.Logger2;

public class PullToRefreshAnchorView extends LinearLayout {
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss");

	private final static int PULL_DOWN_STATE = 1;// 向下拖动刷新
	private final static int PULL_UP_STATE = 0;// 向上拖动加载
	private static final int PULL_To_REFRESH = 2;// 下拉刷新
	private static final int RELEASE_TO_REFRESH = 3;// 松开刷新
	private static final int REFRESHING = 4;// 正在刷新中
	private static final int LOADING = 4;// 正在加载中

	public View footerLayout;
	public View headerLayout;
	public View headerView;

	// 在刷新/加载的视图View
	public AdapterView adapterView;

    /**
     * When true, mostly horizontal drags are never intercepted, so horizontal swipe children keep
     * them.
     */
    public boolean swipeSlide = false;
    public ScrollView scrollView;

	/**
	 * Measured heights; the header's negative top margin equal to headerHeight hides it completely
	 * above the content.
	 */
	public int headerHeight;
	public int footerHeight;

    /**
     * Raw screen coordinates from the last touch; lastY is set on DOWN in onInterceptTouchEvent
     * and advanced on each MOVE in onTouchEvent.
     */
    public int lastX;
    public int lastY;

	// 下拉刷新视图控件
	public ImageView headerArrow;
	public ImageView headerIcon;
	public TextView headerTextView;
	public TextView lastUpdatedView;
	public ProgressBar headerProgress;
	/**
	 * Header phase, one of PULL_To_REFRESH, RELEASE_TO_REFRESH or REFRESHING; footerState holds
	 * the footer phase.
	 */
	public int state;// 头部组件的状态

	// 上拉加载视图控件
	public ImageView footerArrow;
	public TextView footerTextView;
	public ProgressBar footerProgress;

	public int footerState;
	/**
	 * Which direction canPull last accepted, PULL_DOWN_STATE or PULL_UP_STATE; the touch handlers
	 * act on it for the rest of the gesture.
	 */
	public int pullState;

	public LayoutInflater inflater;


	// 向上旋转的动画
	public RotateAnimation flipUpAnimation;
	public AnimationDrawable loadingAnimation;
	// 向下旋转的动画
	public RotateAnimation flipDownAnimation;

	/**
	 * Share of finger movement applied to the header: at 0.3 a 150 px header needs about 500 px of
	 * drag to fully appear.
	 */
	public float movePercent = 0.3F;

	public OnHeaderRefreshListener headerRefreshListener;


	public PullToRefreshAnchorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * The footer is a direct child of this LinearLayout, hence the LinearLayout params cast; the
	 * header view sits in a RelativeLayout, hence the other cast.
	 */
	private int getFooterTopMargin() {
		LayoutParams lp = (LayoutParams) footerLayout.getLayoutParams();
		return lp.topMargin;
	}

	private int getHeaderTopMargin() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
		return lp.topMargin;
	}

	private void setFooterBottomMargin(int topMargin) {
		LayoutParams lp = (LayoutParams) footerLayout.getLayoutParams();
		lp.topMargin = topMargin;
		footerLayout.setLayoutParams(lp);
		invalidate();
	}

	private void setHeaderTopMargin(int topMargin) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
		lp.topMargin = topMargin;
		headerView.setLayoutParams(lp);
		invalidate();
	}

	/**
	 * 接口：当刷新时，回调
	 */
	public interface OnHeaderRefreshListener {
		public abstract void onHeaderRefresh(PullToRefreshAnchorView view);
	}

	/**
	 * 接口：当上拉时，回调
	 */
	public interface OnFooterRefreshListener {

	}

	// 初始化footer
	public final void initFooter() {
		// Inflated with this as parent only to get correct layout params, then added last so it
		// follows the XML children.
		footerLayout = inflater.inflate(R.layout.layout_footer, this, false);

		footerArrow = (ImageView) footerLayout.findViewById(R.id.zr);
		footerTextView = (TextView) footerLayout.findViewById(R.id.Br);
		footerProgress = (ProgressBar) footerLayout.findViewById(R.id.Ar);

		// Measured before layout so the footer can be given a fixed height.
		measureView(footerLayout);
		footerHeight = footerLayout.getMeasuredHeight();

		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, footerHeight);

		footerLayout.setVisibility(View.GONE);
		addView(footerLayout, lp);
	}

	// 初始化头部
	public final void initHeader() {
		// headerView is the part whose top margin slides; headerLayout is the container added to
		// this layout.
		headerLayout = (RelativeLayout) inflater.inflate(R.layout.layout_head_anchor, this, false);
		headerView = headerLayout.findViewById(R.id.Cr);
		headerArrow = (ImageView) headerLayout.findViewById(R.id.Er);
		headerArrow.setVisibility(View.GONE);
		headerIcon = (ImageView) headerLayout.findViewById(R.id.nd);
		// Reuses the frame animation built in initViews, which is why initViews must create it
		// before calling initHeader.
		headerIcon.setImageDrawable(loadingAnimation);
		headerTextView = (TextView) headerLayout.findViewById(R.id.Hr);
		lastUpdatedView = (TextView)headerLayout.findViewById(R.id.Ir);
		headerProgress = (ProgressBar) headerLayout.findViewById(R.id.Fr);


		measureView(headerLayout);
		measureView(headerView);

		headerHeight = headerView.getMeasuredHeight();

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight);

		// Starts fully hidden above the top edge.
		lp.topMargin = -headerHeight;
		headerView.setLayoutParams(lp);
		addView(headerLayout);
	}

	public final int moveHeader(int moveY) {
		RelativeLayout.LayoutParams  lp = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
		// Truncated to int each step; example with movePercent 0.3, margin -150 and a 60 px move
		// gives -150 + 18 = -132.
		lp.topMargin =  (int)(lp.topMargin + moveY * movePercent);
		headerView.setLayoutParams(lp);
		invalidate();
		return lp.topMargin;
	}


	// 正在加载状态
	public final void showFooterLoading() {
		footerState = LOADING;
		// Sets the footer margin to minus half the sum of the header and footer heights, the same
		// distance onTouchEvent uses as its trigger.
		setFooterBottomMargin(-((headerHeight + footerHeight) / 2));
		footerArrow.setVisibility(View.GONE);
		footerArrow.clearAnimation();
		footerArrow.setImageDrawable(null);
		footerProgress.setVisibility(View.VISIBLE);
		footerTextView.setText(R.string.b8);
	}

	/**
	 * 设置下拉距离百分比，默认0.3
	 */
	public void setMovePercent(float movePercent) {
		this.movePercent = movePercent;
	}

	// 根据拖拽的高度，更新头部的状态
	public final void updateHeaderByMove(int moveY) {
		// The release label and animation start once when the margin reaches 0; between
		// -headerHeight and 0 the pull label shows and the animation stops. At or above full
		// hiding the state is left unchanged.
		int headerTopMargin = moveHeader(moveY);
		if (headerTopMargin >= 0 && state != RELEASE_TO_REFRESH) {
			headerTextView.setText(R.string.e8);
			loadingAnimation.start();
			state = RELEASE_TO_REFRESH;
		} else if (headerTopMargin < 0 && headerTopMargin > -headerHeight) {
			loadingAnimation.stop();
			headerTextView.setText(R.string.c8);

			state = PULL_To_REFRESH;
		}
	}

	// 开始更新数据
	public void startHeaderRefresh() {
		// The state is set before the callback, so a listener that calls refreshComplete right
		// away leaves the view consistent.
		state = REFRESHING;
		// A top margin of 0 shows the whole header while the refresh runs.
		setHeaderTopMargin(0);
		// Guarded so that a drag that already started the animation does not start it again.
		if (!loadingAnimation.isRunning())
			loadingAnimation.start();
		headerTextView.setText(R.string.d8);

		if (headerRefreshListener != null) {
			headerRefreshListener.onHeaderRefresh(PullToRefreshAnchorView.this);
		}
	}

	// 初始化箭头动画、加载动画和头部
	public final void initViews() {
		// Arrow flip animations rotate around the view's centre over 250 ms and keep their end
		// angle.
		flipUpAnimation = new RotateAnimation(0, -180f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180f, 0,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

		// A 12-frame loading animation at 100 ms per frame, shown in the header icon.
		loadingAnimation = new AnimationDrawable();
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.m6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.q6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.r6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.s6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.t6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.u6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.v6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.w6), 100);
		loadingAnimation.addFrame(getResources().getDrawable(R.drawable.x6), 100);
		loadingAnimation.addFrame(getResources().getDrawable(R.drawable.n6), 100);
		loadingAnimation.addFrame(getResources().getDrawable(R.drawable.o6), 100);
		loadingAnimation.addFrame(getResources().getDrawable(R.drawable.p6), 100);

		// The inflater must be set before initHeader, which uses it.
		inflater = LayoutInflater.from(getContext());

		initHeader();
	}

	// 检查子View，找出其中的AdapterView或ScrollView
	public final void checkChildViews() {
		final int childCount = getChildCount();
		// The header and footer count as two children, so at least one XML child is needed; the
		// loop stops before the last child, which is the footer.
		if (childCount < 3) {
			throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		// 在布局中的第一个View是下拉刷新的视图，第二个View属于AdapterView或可以滑动的视图，第三个是加载更多的视图
		for (int i = 0; i < childCount - 1; i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView) {
				adapterView = (AdapterView) view;
			}
            if(view instanceof ScrollView){
                scrollView = (ScrollView) view;
            }
		}
		// Fails fast at inflation when no scrollable child was found, since canPull needs one of
		// the two.
		if (adapterView == null && scrollView == null) {
			throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
		}
	}


	/**
	 * Decides whether a drag of moveY pixels should move the header or footer, and records the
	 * direction in pullState. onInterceptTouchEvent only calls it with positive values.
	 */
	public final boolean canPull(int moveY) {
		// 正在刷新或加载更多时，拒绝处理其他事件

		if (state == REFRESHING || footerState == LOADING) {
			return false;
		} else {
			if(adapterView != null){
				if (moveY > 0) {	// 手指向下拉拽，moveY > 0
					View child = adapterView.getChildAt(0);
					// An empty adapter view has no first child and never starts a pull.
					if (child == null) {
						return false;
					}
				 // A downward pull is allowed only when the first item is at position 0 and its
				 // top is at 0, or within 8 px of the top padding.
				 if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {

						pullState = PULL_DOWN_STATE;

						return true;
					}
				 int top2 = child.getTop();
				 int padding = adapterView.getPaddingTop();
				 if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top2 - padding) <= 8) {
							pullState = PULL_DOWN_STATE;
						return true;
					}
				} else if(moveY < 0){	// 向上拉拽
					// An adapter view never starts an upward pull; if a downward pull is not
					// allowed the method falls through to the ScrollView check.
					return false;
				}
			}
		}
		if (scrollView != null) {
            View child = scrollView.getChildAt(0);
            // A ScrollView pulls down only when scrolled to the very top, and pulls up when its
            // content's bottom is within this view's height.
            if (moveY > 0 && scrollView.getScrollY() == 0) {
                pullState = PULL_DOWN_STATE;
                return true;
            } else if (moveY < 0 && child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
                pullState = PULL_UP_STATE;
                return true;
            }
        }
		return false;
	}

	// 如果在onInterceptTouchEvent()方法中没有拦截(即onInterceptTouchEvent()方法中 return
	// false)则由PullToRefreshAnchorView的子View来处理;否则由下面的方法来处理(即由PullToRefreshAnchorView自己来处理)
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw Y is used so that moving the header, which moves this view's content, does not
		// change the measured finger position.
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 抬起手指则需要判断当前头部的状态，是否刷新
			int headerTopMargin = getHeaderTopMargin();
			int footerTopMargin = getFooterTopMargin();

			// On release the outcome follows the header margin: 0 or more starts the refresh,
			// anything less snaps the header back to hidden.
			if (pullState == PULL_DOWN_STATE) {
				Logger2.d("PullToRefreshView", " **************PULL_DOWN_STATE****328");
				if (headerTopMargin >= 0) {
					// 开始刷新
					startHeaderRefresh();
				} else {
					// 还没到达显示松开刷新的时候,DOWN_Pull_To_REfresh状态,返回隐藏
					setHeaderTopMargin(-headerHeight);
				}
			}else if (pullState == PULL_UP_STATE) {
				// The footer triggers loading once it has moved at least half the sum of the
				// header and footer heights.
				if (Math.abs(footerTopMargin) >= (headerHeight + footerHeight) / 2) {
					// 开始执行footer 的 刷新
					showFooterLoading();
				} else {
					// 还没有执行footer刷新，重置
					setFooterBottomMargin(0);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is taken from the previous MOVE, not from DOWN, because lastY is updated
			// after every move.
			int moveY = y - lastY;
			if (pullState == PULL_DOWN_STATE) {
				updateHeaderByMove(moveY);
			}else if (pullState == PULL_UP_STATE) {
				Logger2.d("PullToRefreshView", "pull up!parent view move!319");
			}
			lastY = y;
			return super.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	// 将事件分发给子View与否的判断放在此处，由于子View的事件分发在dispatchTouchEvent()中，
	// PullToRefreshView的事件分发在onInterceptTouchEvent()中，请注意。
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Unlike onTouchEvent, MOVE here never updates lastY, so move is the total distance since
		// DOWN.
		int y = (int) event.getRawY();
		int move;
        int x = (int) event.getRawX();
        int disX = 0;
        int disY = 0;
        int moveY = 0;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// down事件记录坐标
				lastY = y;
                lastX = x;

				break;
			case MotionEvent.ACTION_MOVE:
				move = y - lastY;
                moveY = y - lastY;
                disX = x - lastX;
                if (swipeSlide) {
                    disX = Math.abs(disX);
                    disY = Math.abs(moveY);
                    // With swipeSlide on, a drag of more than 20 px sideways that is over twice
                    // its vertical distance is left to the children.
                    if (Math.abs(disX) > 20 && disX > disY * 2) {// 水平移动
                        return false;
                    }
                }

                // The first 13 px of downward drag are ignored so taps and small scrolls reach the
                // children; example: a 20 px drag asks canPull about 7 px.
                if(move>13 && canPull(move-13)){
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public void onFinishInflate() {

	    super.onFinishInflate();
	    // The footer must be added before the check so the last-child exclusion in checkChildViews
	    // skips it.
	    initFooter();
		checkChildViews();
	}

	@Override
	public void onAttachedToWindow() {
		// 如果是在IDE中预览此控件时，直接略过
		if (isInEditMode())
			return;
		super.onAttachedToWindow();
	}

	// 由外部调用，当刷新完成时，改变头部的状态
	public void refreshComplete() {
		// Hides the header, restores the pull label, stops the animation and allows new pulls,
		// since canPull rejects drags while state is REFRESHING.
		setHeaderTopMargin(-headerHeight);
		headerTextView.setText(R.string.c8);
		loadingAnimation.stop();
		state = PULL_To_REFRESH;
	}

	/**
	 * “估计”View的width以及height
	 * 
	 * @param child 需要测量的View
	 */
	public final void measureView(View child) {
		// Measures a view before it is laid out: width is measured from an unspecified spec, and
		// height is exact when the params give a positive size, otherwise unspecified so the
		// content decides.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, childHeightSpec);

	}


	public void setLastUpdated(CharSequence lastUpdated) {
		// A null value hides the line, and any non-null text, even empty, shows it.
		if (lastUpdated != null) {
			lastUpdatedView.setVisibility(View.VISIBLE);
			lastUpdatedView.setText(lastUpdated);
		} else {
			lastUpdatedView.setVisibility(View.GONE);
		}
	}


   /**
    * 设置头部背景颜色
    */
   public void setHeaderBgColor(int color) {
       // Both lookups search this view's tree; R.id.Cr is the same view held in headerView.
       RelativeLayout header = (RelativeLayout) findViewById(R.id.Dr);
       header.setBackgroundColor(color);
       RelativeLayout header_layout_parent = (RelativeLayout) findViewById(R.id.Cr);
       header_layout_parent.setBackgroundColor(color);
   }

	public void setHeaderTextColor(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
		// one missing the leading #.
		headerTextView.setTextColor(Color.parseColor(color));
		lastUpdatedView.setTextColor(Color.parseColor(color));
	}

	public void setRefreshTextColor(int color) {
		// R.id.Hr is the id headerTextView was found by, so this colours the same label.
		TextView tvtext_info = (TextView) findViewById(R.id.Hr);
		tvtext_info.setTextColor(color);
	}

    /**
     * 当触摸手势是横向滑动时，不触发刷新
     */
	public void setIsSwipeSlide(boolean b) {
		this.swipeSlide = b;
	}


	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		this.headerRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
	}
}
