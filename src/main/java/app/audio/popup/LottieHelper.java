/*
 * Loads a Lottie animation from a URL into a view and shows and plays it once the composition has
 * loaded.
 */
package app.audio.popup;

import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

public abstract class LottieHelper {
    public static void loadAnimation(LottieAnimationView animationView, String url) {
        // -1 repeats the animation indefinitely
        loadAnimationWithRepeat(animationView, url, -1);
    }

    private static void showAndPlay(LottieAnimationView animationView, LottieComposition composition) {
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
    }

    /**
     * Only a non-empty URL ending in "json" is loaded; anything else leaves the view untouched.
     * Old load listeners are removed first, so a view that is reused, as in a list, does not pile
     * up callbacks from earlier URLs. Any exception from the view calls is caught and only logged.
     */
    public static void loadAnimationWithRepeat(LottieAnimationView animationView, String url, int repeatCount) {
        if (!TextUtils.isEmpty(url) && url.endsWith("json")) {
            try {
                animationView.removeAllLottieOnCompositionLoadedListener();
                animationView.setAnimationFromUrl(url);
                animationView.setRepeatCount(repeatCount);
                animationView.addLottieOnCompositionLoadedListener(
                        (composition) -> showAndPlay(animationView, composition)
                );

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
