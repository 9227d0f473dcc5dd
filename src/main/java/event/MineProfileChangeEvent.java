package event;

import com.alsania.show.bean.MineProfileBean;

/**
 * Posted when the signed-in user's profile has been (re)loaded (UserProfileManager.requestProfile).
 */
public class MineProfileChangeEvent {
    public final MineProfileBean profile;

    public MineProfileChangeEvent(MineProfileBean profile) {
        this.profile = profile;
    }
}
