/*
 * A LinearLayout that wraps one AdapterView or ScrollView between an inflated header (added first,
 * from the constructor) and a footer (appended in onFinishInflate), and turns vertical drags into
 * pull-to-refresh. onInterceptTouchEvent asks canPull whether the content sits at its edge. Once
 * it intercepts, onTouchEvent moves the header by a scaled drag distance through
 * updateHeaderState. On release, either triggerRefresh pins the header open and calls the
 * listener, or the header animates back above the top. The header is hidden and shown only through
 * its topMargin, and state and footerState block new pulls until resetHeader runs.
 */
package com.alsania.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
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

import com.airbnb.lottie.LottieAnimationView;
import com.talrivan.live.R;

import java.text.SimpleDateFormat;

import app.util.Logger2;

/**
 * 通过对 {@link AdapterView AdapterView} 或 {@link ScrollView ScrollView} 的监听，判断允许下拉
 * 分为上下2方向的下拉
 */
public class PullToRefreshView extends LinearLayout {
	private static final String TAG = "PullToRefreshView";
	// pull direction
	private final static int PULL_UP_STATE = 0;
	/**
	 * Values stored in pullDirection: canPull sets them, and onTouchEvent reads them to choose
	 * header or footer handling.
	 */
	private final static int PULL_DOWN_STATE = 1;
	// refresh states
	private final static int PULL_TO_REFRESH_STATE = 2;     //准备刷新
	private final static int RELEASE_REFRESH_STATE = 3;//松开刷新
	/**
	 * Values for state and footerState. REFRESHING_STATE in either one makes canPull refuse, and
	 * only resetHeader moves state back to PULL_TO_REFRESH_STATE.
	 */
	private final static int REFRESHING_STATE = 4;    //正在刷新

	/**
	 * last y
	 */
	public int lastTouchY;

	// for update time
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss");

	// pull state,pull up or pull down;PULL_UP_STATE or PULL_DOWN_STATE
	public int pullDirection;

	// refresh state
	public int state;

	public LayoutInflater inflater;

	public TextView headerText;
	public View headerView;
	public ImageView headerImage;
	public AnimationDrawable loadingAnim;

	public RotateAnimation rotateUp, rotateDown;

	public AdapterView adapterView;
	public ScrollView scrollView;

	public OnHeaderRefreshListener headerListener;

	/**
	 * Measured once at init. headerHeight is also the hidden offset (-headerHeight) and the scale
	 * for Lottie frames, and both heights together set the footer threshold.
	 */
	public int headerHeight, footerHeight;//头、尾高度

	public int lastTouchX;//上次touch x
	/**
	 * When true, mostly horizontal drags are not intercepted for a pull.
	 */
	public boolean isSwipeSlide = false;

	// footer views
	public TextView footerText;
	public ImageView footerImage;
	public ProgressBar footerProgress;
	public View footerView;
	/**
	 * Set to REFRESHING_STATE by showFooterLoading, which makes canPull refuse further pulls.
	 */
	public int footerState;


	/**
	 * 当前显示的lottie帧
	 */
	public int lottieFrame = 0;

	/**
	 * 手指移动距离相对实际移动距离比例.
	 */
	public float movePercent = 0.3f;

	/**
	 * 控制是使用普通动画还是lottie动画
	 */
	public boolean hasRefreshAnim = false;
	/**
	 * 下拉刷新的lottie动画
	 */
	public LottieAnimationView lottieView;

	/**
	 * Builds the animations and the header here, before any XML children are added, so the header
	 * becomes child 0.
	 */
	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
	}


	/**
	 * 添加下拉刷新栏时：
	 * 通过header的topMargin为负值隐藏，改为通过移动header
	 *
	 * @param targetTopMargin -header height
	 */
	private void setHeaderTopMargin(final int targetTopMargin) {
		// 通过header值设置时间
		final LayoutParams headerLayoutParams = (LayoutParams) this.headerView.getLayoutParams();
		// Longer moves get 300 ms. With headerHeight 100, hiding to -100 always takes 300 ms, and
		// going from topMargin 150 to 0 (a drop of 150, more than 100) does too, while going from
		// 40 to 0 takes 200 ms.
		int duration = 200;
		if (targetTopMargin == -this.headerHeight || headerLayoutParams.topMargin - targetTopMargin > this.headerHeight) {
			duration = 300;
		}
		// Starts from the header's current topMargin. Each animation frame goes through
		// applyHeaderMargin, which writes the value into the same LayoutParams object.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(headerLayoutParams.topMargin, targetTopMargin).setDuration(duration);
		valueAnimator.addUpdateListener(animation -> applyHeaderMargin(headerLayoutParams, animation));
		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// The looping Lottie playback started by triggerRefresh is stopped only once the
				// header has reached its fully hidden position.
				if (targetTopMargin == -headerHeight) {
					if (hasRefreshAnim){
						lottieView.cancelAnimation();
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		valueAnimator.start();
	}

	private void applyHeaderMargin(LayoutParams headerLayoutParams, ValueAnimator valueAnimator) {
		headerLayoutParams.topMargin = (int) valueAnimator.getAnimatedValue();
		// Reassigning the params requests a layout, which makes the new margin take effect.
		headerView.setLayoutParams(headerLayoutParams);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	/**
	 * 设置底部刷新提示高度
	 *
	 * @param margin
	 */
	private void setFooterBottomMargin(int margin) {
		// Writes the footer's topMargin. showFooterLoading passes a negative value, and
		// onTouchEvent passes 0 to put the footer back at rest.
		LayoutParams layoutParams = (LayoutParams) footerView.getLayoutParams();
		layoutParams.topMargin = margin;
		footerView.setLayoutParams(layoutParams);
		invalidate();
	}

	/**
	 * 获取footer的topMargin
	 */
	private int getFooterTopMargin() {
		return ((LayoutParams) footerView.getLayoutParams()).topMargin;
	}

	/**
	 * 初始化footer界面
	 */
	public final void initFooterView() {
		// Inflated with this layout as parent for its LayoutParams but not attached. It is added
		// last, so the loop in findScrollViews, which stops before the last child, never reaches
		// it.
		footerView = inflater.inflate(R.layout.E8, this, false);
		footerImage = (ImageView) footerView.findViewById(R.id.zr);
		footerText = (TextView) footerView.findViewById(R.id.Br);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.Ar);

		// Measured up front so footerHeight is known before the first layout pass.
		this.measureView(footerView);

		footerHeight = footerView.getMeasuredHeight();
		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
		// Added as GONE, so it takes no space in the layout.
		footerView.setVisibility(View.GONE);
		this.addView(footerView, layoutParams);
	}

	/**
	 * 按手指移动距离移动Header
	 *
	 * @param deltaY tracked by onTouchEvent
	 * @return 新的topMargin
	 */
	public final int moveHeader(int deltaY) {
		LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
		// The drag is damped by movePercent. With topMargin -100, deltaY 50 and the default 0.3,
		// the new margin is -100 + 15 = -85; the int cast truncates toward zero.
		float newTopMargin = layoutParams.topMargin + (float) deltaY * movePercent;
		Logger2.d(TAG," newTopMargin  changingHeaderViewTopMargin"+newTopMargin + "  deltaY " + deltaY);
		layoutParams.topMargin = (int) newTopMargin;
		headerView.setLayoutParams(layoutParams);
		invalidate();
		// updateHeaderState compares this truncated value against 0 and -headerHeight.
		return layoutParams.topMargin;
	}

	/**
	 * 展现loading footer
	 */
	public final void showFooterLoading() {
		footerState = REFRESHING_STATE;
		// With headerHeight 100 and footerHeight 60, the footer's topMargin becomes -80, the same
		// threshold onTouchEvent uses before calling this.
		int margin = (headerHeight + footerHeight) / 2;
		setFooterBottomMargin(-margin);

		// Swaps the image for the progress bar, clearing any animation and drawable left on the
		// image.
		footerImage.setVisibility(View.GONE);
		footerImage.clearAnimation();
		footerImage.setImageDrawable(null);
		footerProgress.setVisibility(View.VISIBLE);

		// loading...
		footerText.setText(R.string.b8);
	}


	/**
	 * 初始化Header view
	 */
	public final void initHeaderView() {
		headerView = inflater.inflate(R.layout.F8, this, false);

		headerImage = (ImageView) headerView.findViewById(R.id.nd);
		// The frame animation is the header image's drawable, so starting and stopping loadingAnim
		// animates it in place.
		headerImage.setImageDrawable(loadingAnim);

		lottieView = ( LottieAnimationView)headerView.findViewById(R.id.No);
		//设置下拉刷新动画的缩放属性
		lottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		headerText = (TextView) headerView.findViewById(R.id.Hr);

		this.measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();

		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
		// A negative topMargin equal to the header's height keeps it above the visible top until a
		// pull moves it down.
		layoutParams.topMargin = -headerHeight;

		this.addView(headerView, layoutParams);
	}

	@Override
	public void onAttachedToWindow() {
		// In the layout editor the super call is skipped.
		if (isInEditMode()) {
			return;
		}
		super.onAttachedToWindow();
	}

	/**
	 * 初始化动画并创建header
	 */
	public final void initAnimations() {
		// init animations
		rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Both flips turn about the image centre over 250 ms and keep their end angle because
		// fillAfter is set.
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(250);
		rotateUp.setFillAfter(true);

		rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setDuration(250);
		rotateDown.setFillAfter(true);

		// Four frames at 300 ms each, so one cycle lasts 1.2 s. AnimationDrawable repeats unless
		// it is set to one-shot.
		loadingAnim = new AnimationDrawable();
		loadingAnim.addFrame(getResources().getDrawable(R.drawable.m6), 300);
		loadingAnim.addFrame(getResources().getDrawable(R.drawable.q6), 300);
		loadingAnim.addFrame(getResources().getDrawable(R.drawable.r6), 300);
		loadingAnim.addFrame(getResources().getDrawable(R.drawable.s6), 300);

		// Must be set before initHeaderView, which inflates through it; initFooterView later uses
		// the same inflater.
		inflater = LayoutInflater.from(getContext());
		//1 init head view
		initHeaderView();
	}

	@Override
	public void onFinishInflate() {
		// Runs after the XML children are added. The footer goes last, and then the content view
		// is found among the children before it.
		super.onFinishInflate();
		// 2 init footer view
		initFooterView();
		//3 find adapterView/scrollView
		findScrollViews();
	}

	/**
	 * @param scrollViewDeltaY <0向下滚动,>0向上滚动
	 * @return true if onTouchEvent
	 */
	public final boolean canPull(int scrollViewDeltaY) {
		if (state == REFRESHING_STATE || footerState == REFRESHING_STATE) {
			// 正在刷新时,不允许在刷新
			return false;
		}
		// check adapterview
		if (adapterView != null) {
			if (scrollViewDeltaY > 0) {   //下滑
				// Child 0 is the first visible row, not necessarily adapter item 0.
				View child = adapterView.getChildAt(0);
				if (child == null) {
					// 如果AdapterView中没有数据,允许下拉刷新
					pullDirection = PULL_DOWN_STATE;
					return true;
				}
				// 如果第一个子view已经到达顶部，允许下拉刷新
				if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
					pullDirection = PULL_DOWN_STATE;
					return true;
				}
				int top = child.getTop();
				int padding = adapterView.getPaddingTop();
				// 上滑：如果第一个子类是部分显示,但顶部为(子类的)边距值,则算作第一个完全显示(状况同上)
				if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
					pullDirection = PULL_DOWN_STATE;
					return true;
				}
			} else if (scrollViewDeltaY < 0) {//=0的时候,直接跳过
				// 向上滚动时：无效,不允许拖拽
				return false;
			}
		}
		// check scrollview
		if (scrollView != null) {
			// 如果子ScrollView滚动的高度为0
			View child = scrollView.getChildAt(0);
			// A ScrollView can be pulled down only at scrollY 0. It can be pulled up when its
			// child's height is at most this layout's height plus the scroll offset: child 1500,
			// height 800 and scrollY 700 give 1500 ≤ 1500.
			if (scrollViewDeltaY > 0 && scrollView.getScrollY() == 0) {
				pullDirection = PULL_DOWN_STATE;//下拉
				return true;
			} else if (scrollViewDeltaY < 0 && child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
				// 滚动的距离达到scrollview的底部时
				pullDirection = PULL_UP_STATE;//上拉
				return true;
			}
		}

		// pullDirection keeps its previous value when no pull is allowed.
		return false;
	}

	public final void findScrollViews() {
		final int childCount = getChildCount();
		// The header and footer already count toward the three, so one XML child is enough.
		if (childCount < 3) {
			throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		View child;
		// Stops before the last child, the footer. If several children match, the last AdapterView
		// and the last ScrollView are kept.
		for (int i = 0; i < childCount - 1; i++) {
			child = getChildAt(i);
			if (child instanceof AdapterView) {
				adapterView = (AdapterView) child;
			}
			if (child instanceof ScrollView) {
				scrollView = (ScrollView) child;
			}
		}
		if (adapterView == null && scrollView == null) {
			throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
		}
	}

	public final void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// A view that was inflated but not attached may have no params, so this defaults to full
		// width and wrap-content height.
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly. MATCH_PARENT and WRAP_CONTENT are negative
		// constants, so they are measured unconstrained, giving the content's natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Raw screen coordinates keep the deltas unaffected by this view's content shifting as the
		// header margin changes.
		final int y = (int) e.getRawY();
		final int x = (int) e.getRawX();
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//当手指拖动值大于mTouchSlop值时，就拦截true，否则放行false
				lastTouchY = y;
				lastTouchX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaY = y - lastTouchY;
				int deltaX = x - lastTouchX;
				if (isSwipeSlide) {
					// 左右滑动时,不触发下拉刷新
					if (Math.abs(deltaX) > 20 && Math.abs(deltaX) > Math.abs(deltaY) * 2) {
						return false;
					}
				}
				// 滑动距离足够
				if (deltaY > 13 && canPull(deltaY - 13)) {//mTouchSlop
					return true;
				}
			// A MOVE that does not intercept falls through into this case, which only breaks.
			case MotionEvent.ACTION_UP:
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		final int y = (int) e.getRawY();
		switch (e.getAction()) {
			case MotionEvent.ACTION_UP: // 如果满足刷新条件,进行刷新
			case MotionEvent.ACTION_CANCEL: {
				int headerTopMargin = getHeaderTopMargin();
				final int currentTopMargin = getFooterTopMargin();
				if (pullDirection == PULL_DOWN_STATE) {//下拉
					Logger2.d(TAG, " **************PULL_DOWN_STATE****328");
					// The header must have been dragged fully into view (topMargin ≥ 0) to
					// refresh; anything less animates it back to -headerHeight.
					if (headerTopMargin >= 0) {   //触发加载数据
						triggerRefresh();
					} else {    //隐藏改为移动header
						// headerView的topMargin小于0,设置为其高度的负数,实现隐藏
						setHeaderTopMargin(-headerHeight);
					}
				} else if (pullDirection == PULL_UP_STATE) {
					// 如果上拉高度大于header与footer高度和的一半,触发footer
					if (Math.abs(currentTopMargin) >= (headerHeight + footerHeight) / 2) {
						// With headerHeight 100 and footerHeight 60, a footer margin of -80 or
						// beyond shows loading, while -50 resets the footer to 0.
						showFooterLoading();
					} else {    //隐藏
						setFooterBottomMargin(0);
					}
				}
				break;
			}
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// Delta since the previous handled move, or since the DOWN point for the first
				// one, so the header moves in increments.
				int deltaY = y - lastTouchY;
				if (pullDirection == PULL_DOWN_STATE) { // 下拉刷新过程
					Logger2.d(TAG, " pull down!parent view move!314");
					updateHeaderState(deltaY);
				} else if (pullDirection == PULL_UP_STATE) { // 上拉刷新过程
					Logger2.d(TAG, "pull up!parent view move!319");
				}
				if (hasRefreshAnim) {
					int topMargin = getHeaderTopMargin();
					if (topMargin < 0) {    //下拉过程
						// Scrubs the Lottie animation with the pull. A topMargin of -50 with
						// headerHeight 100 gives (1 - 0.5) × 36 = frame 18, and a fully hidden
						// header gives frame 0.
						setLottieFrame((int) ((1 - Math.abs((float) topMargin) / headerHeight) * 36));
					}
				}
				// Updated only after the delta has been used, so the next move measures from here.
				lastTouchY = y;
				return super.onTouchEvent(e);
			default:
				return super.onTouchEvent(e);
		}
		return super.onTouchEvent(e);
	}

	/**
	 * 判断刷新动作
	 *
	 * @param deltaY
	 */
	public final void updateHeaderState(final int deltaY) {
		int topMargin = moveHeader(deltaY);
		// Text and state change only when a boundary is crossed. Reaching 0 sets RELEASE once and
		// starts the frame animation; between -headerHeight and 0, state returns to
		// PULL_TO_REFRESH and the animation stops; at -headerHeight or below nothing changes.
		if (topMargin >= 0 && state != RELEASE_REFRESH_STATE) {
			headerText.setText(R.string.e8);
			state = RELEASE_REFRESH_STATE;
			loadingAnim.start();
		} else if (topMargin < 0 && topMargin > -headerHeight) {
			headerText.setText(R.string.c8);
			state = PULL_TO_REFRESH_STATE;
			loadingAnim.stop();
		}
	}

	/**
	 * 开始刷新,通知调用者
	 */
	public void triggerRefresh() {
		// Set first so canPull refuses new pulls during the listener call and until resetHeader
		// runs.
		state = REFRESHING_STATE;
		// 正在刷新时,header完全显示
		setHeaderTopMargin(0);
		if (!loadingAnim.isRunning()) {
			loadingAnim.start();
		}
		headerText.setText(R.string.d8);
		if (null != headerListener) {
			headerListener.onHeaderRefresh(this);
		}
		if (hasRefreshAnim) {
			lottieView.playAnimation();
			// Keeps looping until setHeaderTopMargin finishes hiding the header and cancels it.
			lottieView.loop(true);
		}
	}

	/**
	 * 重置
	 */
	public void resetHeader() {
		// Hides the header and reopens pulls by moving state out of REFRESHING_STATE.
		setHeaderTopMargin(-headerHeight);
		headerText.setText(R.string.c8);
		state = PULL_TO_REFRESH_STATE;
		loadingAnim.stop();
	}

	/**
	 * 调用者通知此view刷新完毕
	 */
	public void finishRefresh(long delayMillis) {
		resetHeader();
	}

	/**
	 * 渲染lottie动画
	 * 添加条件判断做防抖，如果不传值则无效
	 */
	public void setLottieFrame(int frame)  {
		// Skips a frame equal to the last one set, and does nothing while the Lottie view is null.
		if (lottieFrame != frame && lottieView != null){
			lottieFrame = frame;
			lottieView.setFrame(frame);
		}
	}

	/**
	 * 设置下拉背景颜色
	 *
	 * @param headerBgColor
	 */
	public void setHeaderBgColor(int headerBgColor) {
		// Looked up through this layout's hierarchy, which includes the header.
		RelativeLayout rlHeader = findViewById(R.id.Cr);
		rlHeader.setBackgroundColor(headerBgColor);
	}

	/**
	 * 设置下拉提示字体颜色
	 *
	 * @param color
	 */
	public void setHeaderTextColor(String color) {
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse.
		headerText.setTextColor(Color.parseColor(color));
	}

	/**
	 * 设置下拉提示字体颜色
	 *
	 * @param colorRes
	 */
	public void setHeaderTextColor(int colorRes) {
		headerText.setTextColor(getResources().getColor(colorRes));
	}

	/**
	 * 设置是否支持左右滑动
	 * true的时候,左右滑动不触发下拉刷新
	 */
	public void setIsSwipeSlide(boolean isSwipeSlide) {
		this.isSwipeSlide = isSwipeSlide;
	}

	/**
	 * 设置移动百分比
	 * 默认为0.3
	 */
	public void setMovePercent(float percent) {
		// Scales every drag in moveHeader; a value of 1 moves the header as far as the finger
		// moves.
		this.movePercent = percent;
	}

	/**
	 * 设置header监听
	 *
	 * @param headerRefreshListener
	 */
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		this.headerListener = headerRefreshListener;
	}

	/**
	 * 设置footer监听
	 *
	 * @param footerRefreshListener
	 */
	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
	}

	/**
	 * 设置渲染动画
	 * @param path lottie动画路径
	 */
	public void setRefreshAnim(String path) {
		// Hides the header view with id Qt and shows the Lottie view in its place. Setting
		// hasRefreshAnim switches onTouchEvent to frame scrubbing and triggerRefresh to looping
		// playback.
		View loadingProgress = headerView.findViewById(R.id.Qt);
        loadingProgress.setVisibility(GONE);
        lottieView.setVisibility(VISIBLE);
        lottieView.setAnimation(path);
		// Starts at the first frame, so the header shows that frame before any drag.
		lottieView.setProgress(0);
        hasRefreshAnim = true;
	}

	/**
	 * header监听接口
	 */
	public interface OnHeaderRefreshListener {

		/**
		 * Called synchronously from triggerRefresh. state stays REFRESHING until finishRefresh or
		 * resetHeader is called.
		 */
		void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * footer监听接口
	 */
	public interface OnFooterRefreshListener {
	}

}
