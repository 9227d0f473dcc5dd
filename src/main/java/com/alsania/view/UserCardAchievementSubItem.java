/*
 * Shows one achievement row on a user card: a title and icon, the current and next level images
 * with the next one dimmed, a remaining-points line and a proportional progress bar, and an
 * optional arrow that opens a level detail web page. bind() reads the values from JSON and
 * bindWealth() from a WealthInfo object. Both store the type, title, grade and remaining score
 * that onClick() later puts into the page address, and both end in updateProgress() for the text
 * and bar. The layout is inflated once in the constructors through initView().
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.WealthInfo;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.utils.Utils;

import org.json.JSONObject;

import app.util.ImageSizeListener;
import app.util.DensityUtils;

public class UserCardAchievementSubItem extends RelativeLayout implements View.OnClickListener {
    public TextView titleView;
    /**
     * Grade and remaining score from the last bind, read by onClick() for the page query.
     */
    public int grade;
    public long shortScore;
    public Context context;
    public ImageView imageView;
    public ImageView nextImageView;
    public TextView remainBar;
    public TextView progressFill;
    public TextView remainText;
    public ImageView levelIcon;
    public ImageView arrowView;
    public View lineView;
    public String title;
    public int screenWidth;
    /**
     * Category from the last bind: 1 to 4 select the remaining-text string and the detail page; 3
     * and 4 also derive the level images from the grade.
     */
    public int type;

    public UserCardAchievementSubItem(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    public UserCardAchievementSubItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void setDimmed(ImageView imageView) {
        imageView.setAlpha(0.5f);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.H5, this, true);
        imageView = findViewById(R.id.nk);
        nextImageView = findViewById(R.id.mk);
        remainBar = findViewById(R.id.XJ);
        levelIcon = findViewById(R.id.lk);
        titleView = findViewById(R.id.IT);
        progressFill = findViewById(R.id.WJ);
        remainText = findViewById(R.id.VJ);
        arrowView = findViewById(R.id.kk);
        lineView = findViewById(R.id.Hl);
        // The layout editor has no real screen, so a fixed width is used there for sizing the bar.
        if (isInEditMode()) {
            screenWidth = 886;
        } else {
            screenWidth = Utils.getScreenWidth();
        }
    }

    /**
     * Does nothing when remain is zero or less, leaving the previous text and bar in place.
     */
    public final void updateProgress(long currentProgress, long total, long remain, int type) {
        if (remain > 0) {
            String text=null;
            switch (type) {
                case 3:
                case 4: {
                    text = context.getString(R.string.n3);
                    break;
                }
                case 1:{
                    text = context.getString(R.string.e5);
                    break;
                }
                case 2:{
                    text = context.getString(R.string.a5);
                    break;
                }
            }
            remainText.setText("还差" + remain +text);
            // Bar width is the screen width minus twice a side margin dimension and 160dp for the
            // surrounding content.
            int progressBarWidth = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.i) * 2 - DensityUtils.dpToPx(160.0F);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) remainBar.getLayoutParams();
            layoutParams.width = progressBarWidth;
            remainBar.setLayoutParams(layoutParams);
            // Trace: score 300, score_up 1000 and remain 200 give 700 here, remainProgress 500,
            // and a filled width of 500/700 of the bar. Since remain is positive, a positive
            // remainProgress means the divisor is above zero, so the division is never by zero.
            currentProgress = total - currentProgress;
            long remainProgress = currentProgress - remain;
            if (remainProgress <= 0) {
                progressFill.setVisibility(GONE);
            } else {
                progressFill.setVisibility(VISIBLE);
                progressFill.setWidth((int) ((float) remainProgress / currentProgress * progressBarWidth));
            }
        }
    }

    public void bind(String type, int iconRid, JSONObject jsonObject, int enableWebDetail, boolean clickable) {
        String highImage;
        String lowerImage;
        this.type = enableWebDetail;
        this.title = type;
        ImageLoader imgLoader = ImageLoader.getInstance(context);
        // Types 3 and 4 build both image addresses from the grade, the next one from grade + 1;
        // type 2 and the rest take them from the image and next_image fields.
        if (enableWebDetail == 3) {
            int level = jsonObject.optInt("grade");
            highImage = Utils.getGardenGradeImage(level);
            lowerImage = Utils.getGardenGradeImage(++level);
        } else if (enableWebDetail == 4) {
            int level = jsonObject.optInt("grade");
            highImage = Utils.getFlowerGradeImage(level);
            lowerImage = Utils.getFlowerGradeImage(++level);
        } else if (enableWebDetail == 2) {
            highImage = jsonObject.optString("image");
            lowerImage = jsonObject.optString("next_image");
            // Type 2 loads with a size listener here and is skipped by the plain loads below, so
            // each image is requested once.
            imgLoader.displayImage(highImage, imageView, new ImageSizeListener(imageView, 3, context));
            imgLoader.displayImage(lowerImage, nextImageView, new ImageSizeListener(nextImageView, 3, context));
        } else {
            highImage = jsonObject.optString("image");
            lowerImage = jsonObject.optString("next_image");
        }
        long currentProgress = jsonObject.optLong("score");
        long total = jsonObject.optLong("score_up");
        long remain = jsonObject.optLong("short_score");
        grade = jsonObject.optInt("grade");
        shortScore = remain;
        titleView.setText(type);
        levelIcon.setImageResource(iconRid);
        if (enableWebDetail != 2) {
            imgLoader.displayImage(highImage, imageView);
            imgLoader.displayImage(lowerImage, nextImageView);
        }
        // The next-level image is shown at half opacity.
        setDimmed(nextImageView);
        updateProgress(currentProgress, total, remain,enableWebDetail);
        if (clickable) {
            arrowView.setVisibility(VISIBLE);
            // Only clickable rows get the listener; others hide the arrow but keep its space with
            // INVISIBLE.
            setOnClickListener(UserCardAchievementSubItem.this);
        } else {
            arrowView.setVisibility(INVISIBLE);
        }
    }
    public void bindWealth(String type, int iconRid, WealthInfo info, int enableWebDetail, boolean clickable) {
        String currentImage;
        String nextImage;
        this.type = enableWebDetail;
        this.title = type;
        ImageLoader imgLoader = ImageLoader.getInstance(context);
        currentImage=info.getImage();
        nextImage=info.getNextImage();
        // Unlike bind(), both images are loaded with the size listener first, and for types other
        // than 2 are loaded again without it below.
        imgLoader.displayImage(currentImage, imageView, new ImageSizeListener(imageView, 3, context));
        imgLoader.displayImage(nextImage, nextImageView, new ImageSizeListener(nextImageView, 3, context));
        long currentProgress = info.getScore();
        long total = info.getScoreUp();
        long remain = info.getShortScore();
        grade =info.getGrade();
        shortScore = remain;
        titleView.setText(type);
        levelIcon.setImageResource(iconRid);
        if (enableWebDetail != 2) {
            imgLoader.displayImage(currentImage, imageView);
            imgLoader.displayImage(nextImage, nextImageView);
        }
        setDimmed(nextImageView);
        updateProgress(currentProgress, total, remain,enableWebDetail);
        if (clickable) {
            arrowView.setVisibility(VISIBLE);
            setOnClickListener(this);
        } else {
            arrowView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        String path = null;
        int level = grade;
        switch (type) {
            case 1:
                path = "starLevel.html";
                break;
            case 2:
                path = "moneyLevel.html";
                // The money page gets the grade minus one; the other types pass the grade
                // unchanged.
                level=level-1;
                break;
            case 3:
                path="flo_roomLevel.html";
                break;
            case 4:
                path="flowerLevel.html";
                break;
        }
        // The page name and query carry the stored grade and remaining score; for example grade 5
        // with 200 remaining on type 1 gives starLevel.html?grade=5&count=200.
        String url = "https://www.live-app.example/sresource/html/level/" + path + "?grade=" + level + "&count=" + shortScore;
        Intent intent = new Intent();
        intent.setClass(context, HtmlDisplayActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("currentType", 2);
        // NEW_TASK lets the start succeed when the view's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setLineVisibility(int visibility) {
        // Does nothing when the divider view was not found in the layout.
        if (lineView != null) {
            lineView.setVisibility(visibility);
        }
    }
}
