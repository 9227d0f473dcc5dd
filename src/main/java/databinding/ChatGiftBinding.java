package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * The views of the chat gift bar (chat_gift).
 */
public final class ChatGiftBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMoney;

    @NonNull
    public final ImageView ivCoin;

    @NonNull
    public final TextView tvRecharge;

    @NonNull
    public final TextView tvSend;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RecyclerView rvGifts;

    private ChatGiftBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMoney, @NonNull ImageView ivCoin, @NonNull TextView tvRecharge, @NonNull TextView tvSend, @NonNull ImageView ivClose, @NonNull RecyclerView rvGifts) {
        this.rootView = rootView;
        this.tvMoney = tvMoney;
        this.ivCoin = ivCoin;
        this.tvRecharge = tvRecharge;
        this.tvSend = tvSend;
        this.ivClose = ivClose;
        this.rvGifts = rvGifts;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatGiftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatGiftBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_gift, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Inflates into parent and attaches to it (the gift bar view inflates itself this way). */
    @NonNull
    public static ChatGiftBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflate(inflater, parent, true);
    }

    /** Finds each view by its id; a missing one ends with an exception naming the id. */
    @NonNull
    public static ChatGiftBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.XD;
            TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
            if (tvMoney == null) {
                break missingId;
            }

            id = R.id.Ea;
            ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
            if (ivCoin == null) {
                break missingId;
            }

            id = R.id.X9;
            TextView tvRecharge = ViewBindings.findChildViewById(rootView, id);
            if (tvRecharge == null) {
                break missingId;
            }

            id = R.id.kG;
            TextView tvSend = ViewBindings.findChildViewById(rootView, id);
            if (tvSend == null) {
                break missingId;
            }

            id = R.id.X8;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.rv_gifts;
            RecyclerView rvGifts = ViewBindings.findChildViewById(rootView, id);
            if (rvGifts == null) {
                break missingId;
            }

            return new ChatGiftBinding((LinearLayout) rootView, tvMoney, ivCoin, tvRecharge, tvSend, ivClose, rvGifts);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
