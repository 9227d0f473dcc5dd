/*
 * Abstract data-binding base that holds fourteen views as public final fields: custom views, two
 * score animations, layouts, texts and plain views. Its constructor forwards the binding
 * component, root and local field count to ViewDataBinding, then stores each view exactly as
 * given. Because the class is abstract, subclasses supply both the views and the binding logic.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.alsania.show.utils.pk.view.PkFatalMomentView;
import com.alsania.show.utils.pk.view.PkProgressBarView;
import com.alsania.show.utils.pk.view.PkRegalsView;
import com.alsania.show.utils.pk.view.PkResultView;
import com.alsania.show.view.PKScoreAnimationView;

/**
 * DataBinding 基类，字段对应布局中的各个视图。
 */
public abstract class PkViewBinding extends ViewDataBinding {
  public final PkFatalMomentView fatalMomentView;
  public final ImageView imageView;
  public final RelativeLayout progressLayout;
  public final PkProgressBarView progressBarView;
  public final PkRegalsView regalsView;
  public final PkResultView resultView;
  public final RelativeLayout overlayLayout;
  public final PKScoreAnimationView scoreAnimationView;
  public final PKScoreAnimationView secondScoreAnimationView;
  public final TextView leftText;
  public final TextView rightText;
  public final View footerView;
  public final View headerView;
  public final View spacerView;
  /**
   * @param _bindingComponent bindingComponent
   * @param _root 根视图
   * @param _localFieldCount 本地字段数量
   */
  public PkViewBinding(Object _bindingComponent, View _root, int _localFieldCount, PkFatalMomentView fatalMomentView, ImageView imageView, RelativeLayout progressLayout, PkProgressBarView progressBarView, PkRegalsView regalsView, PkResultView resultView, RelativeLayout overlayLayout, PKScoreAnimationView scoreAnimationView, PKScoreAnimationView secondScoreAnimationView, TextView leftText, TextView rightText, View footerView, View headerView, View spacerView) {
    // _localFieldCount is the number of observable fields the subclass tracks. It is forwarded
    // before any view is stored.
    super(_bindingComponent, _root, _localFieldCount);
    // No argument is checked for null, so a subclass that passes a missing view gets a null field
    // rather than an error.
    this.fatalMomentView = fatalMomentView;
    this.imageView = imageView;
    this.progressLayout = progressLayout;
    this.progressBarView = progressBarView;
    this.regalsView = regalsView;
    this.resultView = resultView;
    this.overlayLayout = overlayLayout;
    this.scoreAnimationView = scoreAnimationView;
    this.secondScoreAnimationView = secondScoreAnimationView;
    this.leftText = leftText;
    this.rightText = rightText;
    this.footerView = footerView;
    this.headerView = headerView;
    this.spacerView = spacerView;
  }
}
