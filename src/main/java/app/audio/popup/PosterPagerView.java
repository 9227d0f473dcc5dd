/*
 * Builds a looping image pager of promotional posters with a row of dot indicators. createView
 * inflates the hidden root and must run before setPosters or setVisible; setPosters rebuilds the
 * image views, adapter, page listener and dots. Each image's tag holds its ActivityBanner for the
 * shared click listener. The page listener maps the pager position onto a dot through
 * selectIndicator.
 */
package app.audio.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.live.widget.LoopPagerAdapter;
import stats.ClickStatsHelper;
import app.util.DensityUtils;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.ActivityBanner;
import com.alsania.show.view.ShowPosterScrollableViewPager;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PosterPagerView {
   private ShowPosterScrollableViewPager pager;
   private TelraFenActivity activity;
   private PosterPagerView.PosterClickListener clickListener;
   private LoopPagerAdapter adapter;
   /**
    * Image views in adapter order; with more than one poster each poster appears twice, so the
    * list is twice the poster count.
    */
   private List posterViews;
   private View rootView;
   private LinearLayout indicatorContainer;
   private android.widget.LinearLayout.LayoutParams indicatorParams;

   public PosterPagerView(TelraFenActivity activity) {
      this.activity = activity;
      this.clickListener = new PosterPagerView.PosterClickListener();
   }

   public View createView() {
      this.rootView = View.inflate(this.activity, R.layout.V9, null);
      this.pager = (ShowPosterScrollableViewPager)this.rootView.findViewById(R.id.rq);
      this.indicatorContainer = (LinearLayout)this.rootView.findViewById(R.id.kn);
      this.rootView.setVisibility(View.GONE);
      return this.rootView;
   }

   public void setPosters(List posters, int pushTime) {
      // pushTime is in seconds; 90 becomes 90000 ms.
      this.pager.setTime(pushTime * 1000);
      this.posterViews = new ArrayList();
      // The old adapter and child views are detached before the new list is built.
      this.pager.setAdapter(null);
      this.pager.removeAllViews();
      if (posters != null && posters.size() > 0) {
         int posterCount = posters.size();

         ImageView view;
         int i;
         for(i = 0; i < posterCount; ++i) {
            view = new ImageView(this.activity.getApplicationContext());
            view.setOnClickListener(this.clickListener);
            view.setTag(posters.get(i));
            ImageLoader.getInstance(ShowSelfApp.getInstance2()).displayImage(((ActivityBanner)posters.get(i)).getImageUrl(), view);
            this.posterViews.add(view);
         }

         // With more than one poster the views are added a second time so the pager can loop
         if (this.posterViews.size() > 1) {
            for(i = 0; i < posterCount; ++i) {
               view = new ImageView(this.activity.getApplicationContext());
               view.setOnClickListener(this.clickListener);
               view.setTag(posters.get(i));
               ImageLoader.getInstance(ShowSelfApp.getInstance2()).displayImage(((ActivityBanner)posters.get(i)).getImageUrl(), view);
               this.posterViews.add(view);
            }
         }
      }

      this.adapter = new LoopPagerAdapter(this.posterViews);
      this.pager.setAdapter(this.adapter);
      // Starts at a multiple of the view count far from zero, so the loop can be swiped both ways;
      // with 3 posters the 6 views give item 3000.
      this.pager.setInitialItem(this.posterViews.size() * 500, 1);
      this.pager.startAutoPlay();
      this.pager.setOnPageChangeListener(new ShowPosterScrollableViewPager.OnPageChangeListener() {
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         }

         public void onPageSelected(int position) {
            // The position is reduced modulo the dot count; with 3 dots, page 3004 selects dot
            // 3004 % 3 = 1, the second.
            if (PosterPagerView.this.indicatorContainer.getChildAt(position % PosterPagerView.this.indicatorContainer.getChildCount()) != null) {
               PosterPagerView.this.selectIndicator(position % PosterPagerView.this.indicatorContainer.getChildCount());
            }

         }

         public void onPageScrollStateChanged(int state) {
         }
      });
      this.buildIndicators();
   }

   public void setVisible(boolean visible) {
      if (visible) {
         this.rootView.setVisibility(View.VISIBLE);
      } else {
         this.rootView.setVisibility(View.GONE);
      }

   }

   private void buildIndicators() {
      // With no views the previous dots are left in place.
      if (!this.posterViews.isEmpty()) {
         this.indicatorContainer.removeAllViews();
         // The 4dp square params are made once and shared by every dot.
         if (this.indicatorParams == null) {
            this.indicatorParams = new android.widget.LinearLayout.LayoutParams(DensityUtils.dip2px(this.activity, 4.0F), DensityUtils.dip2px(this.activity, 4.0F));
         }

         this.indicatorParams.rightMargin = DensityUtils.dip2px(this.activity, 2.0F);
         this.indicatorParams.leftMargin = DensityUtils.dip2px(this.activity, 2.0F);
         // Views were doubled for looping, so halving gives one dot per poster: 6 views give 3
         // dots, while a single poster keeps its one view and one dot.
         int size = this.posterViews.size() == 1 ? 1 : this.posterViews.size() / 2;

         for(int i = 0; i < size; ++i) {
            ImageView imageDot = new ImageView(this.activity);
            imageDot.setImageResource(R.drawable.T1);
            imageDot.setLayoutParams(this.indicatorParams);
            this.indicatorContainer.addView(imageDot);
         }

         ((ImageView)this.indicatorContainer.getChildAt(0)).setImageResource(R.drawable.U1);
      }

   }

   private void selectIndicator(int currentPage) {
      // Capped at the last dot, so any later page lights the last dot.
      if (currentPage > this.indicatorContainer.getChildCount() - 1) {
         currentPage = this.indicatorContainer.getChildCount() - 1;
      }

      // Every dot is reset, so exactly one shows the selected drawable.
      for(int i = 0; i < this.indicatorContainer.getChildCount(); ++i) {
         ((ImageView)this.indicatorContainer.getChildAt(i)).setImageResource(i == currentPage ? R.drawable.U1 : R.drawable.T1);
      }

   }

   public final class PosterClickListener implements View.OnClickListener {
      public void onClick(View v) {
         // Rapid repeat taps are ignored.
         if (!Utils.isRapidClick()) {
            ActivityBanner item = (ActivityBanner)v.getTag();
            // The click is reported before the link opens, so it is counted even if opening
            // throws.
            ClickStatsHelper.reportPosterClick(item.getRefHtml(), item.getActivityId());

            try {
               PosterPagerView.this.activity.openUrl(item.getRefHtml());
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

      }

      public PosterClickListener() {
      }
   }
}
