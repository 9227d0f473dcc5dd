/*
 * Binds saved accounts into rows of an account-switching list: it supplies the row layout, wraps
 * each row view in a ChangeAccountViewHolder, and fills the holder from one AccountInfo.DataBean.
 * Avatar, level badge, nickname and ID come straight from the bean. The login-type icon and the
 * row's styling both depend on isLogin, which marks the account that is currently signed in, so
 * that account stands out from the others.
 */
package com.alsania.accountswitch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.accountswitch.utils.SJAccountUtils;
import com.alsania.show.bean.AccountInfo;

import app.AppConfig;
import app.ImageUtils;
import app.util.ImageSizeListener;

import java.util.List;

public class ChangeAccountAdapter extends SJAccountBaseAdapter<AccountInfo.DataBean, ChangeAccountViewHolder> {
    /**
     * Obtained once in the constructor from the adapter's context and reused for every row's level
     * badge.
     */
    private ImageLoader mImageLoader;

    public ChangeAccountAdapter(Context mContext, List<AccountInfo.DataBean> mData) {
        super(mContext, mData);
        mImageLoader = ImageLoader.getInstance(mContext);
    }

    @Override
    public int onBindLayout() {
        return R.layout.W5;
    }

    @Override
    public void onBindData(ChangeAccountViewHolder holder, AccountInfo.DataBean dataBean, int position) {
        ImageUtils.loadCircleImage(mContext, dataBean.avatar, holder.avatar);
        // The badge image is chosen from the account's wealth value; the listener is handed the
        // same level view the image is shown in.
        mImageLoader.displayShowImage(AppConfig.getUserGradeHighlightImage(dataBean.wealth), holder.level,
                new ImageSizeListener(holder.level, 1, mContext));
        holder.nickName.setText(dataBean.userName);
        // Prefixes the raw value, so a showId of 12345 is shown as "ID:12345".
        holder.showId.setText("ID:" + dataBean.showId);
        // Common and one-key logins share one icon pair. Any other login type clears the icon,
        // so the row never keeps an icon from a previous account.
        switch (dataBean.loginType) {
            case SJAccountUtils.COMMON_LOGIN_TYPE:
            case SJAccountUtils.ONE_KEY_LOGIN_TYPE:
                // Each login-type branch picks one of two icons, the first for the signed-in
                // account and the second for any other.
                if (dataBean.isLogin) {
                    holder.loginType.setImageResource(R.drawable.g3);
                } else {
                    holder.loginType.setImageResource(R.drawable.h3);
                }
                break;
            case SJAccountUtils.QQ_LOGIN_TYPE:
                if (dataBean.isLogin) {
                    holder.loginType.setImageResource(R.drawable.i3);
                } else {
                    holder.loginType.setImageResource(R.drawable.j3);
                }
                break;
            case SJAccountUtils.WX_LOGIN_TYPE:
                if (dataBean.isLogin) {
                    holder.loginType.setImageResource(R.drawable.k3);
                } else {
                    holder.loginType.setImageResource(R.drawable.l3);
                }
                break;
            default:
                holder.loginType.setImageDrawable(null);
                break;
        }
        // Both branches set the arrow, colour and typeface, so a reused row never keeps the bold
        // dark styling of a signed-in account. The signed-in account gets dark gray bold text; the
        // others get lighter gray normal text.
        if (dataBean.isLogin) {
            holder.arrow.setImageResource(R.drawable.S2);
            holder.nickName.setTextColor(Color.parseColor("#FF333333"));
            holder.nickName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.arrow.setImageResource(R.drawable.T2);
            holder.nickName.setTextColor(Color.parseColor("#FF777777"));
            holder.nickName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public ChangeAccountViewHolder onCreateHolder(View view) {
        // Wraps the row view given by the base adapter, so the child lookups happen once per row
        // rather than on every bind.
        return new ChangeAccountViewHolder(view);
    }
}
