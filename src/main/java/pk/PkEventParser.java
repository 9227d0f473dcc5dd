package pk;

import org.json.JSONObject;

/**
 * The data of a fight PK message: its type (1 ranked, 6 team), the stage text and countdown, the
 * value and pictures shown, and the score just added.
 */
public class PkEventParser {
    private int pkType;
    private String stageText;
    private int countdownSeconds;
    private int warnSeconds;
    private int displayValue;
    private int addScore;
    private int progressStatus;
    private int side;
    private String avatarUrl;
    private String themeImageUrl;
    private String effectImageUrl;
    private String effectText;

    /** The message data, or null when there is none. */
    public static PkEventParser parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        PkEventParser info = new PkEventParser();
        info.pkType = data.optInt("pkType");
        info.stageText = data.optString("stageText");
        info.countdownSeconds = data.optInt("countdownSeconds");
        info.warnSeconds = data.optInt("warnSeconds");
        info.displayValue = data.optInt("displayValue");
        info.addScore = data.optInt("addScore");
        info.progressStatus = data.optInt("progressStatus");
        info.side = data.optInt("side");
        info.avatarUrl = data.optString("avatarUrl");
        info.themeImageUrl = data.optString("themeImageUrl");
        info.effectImageUrl = data.optString("effectImageUrl");
        info.effectText = data.optString("effectText");
        return info;
    }

    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public String getStageText() {
        return stageText;
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public int getWarnSeconds() {
        return warnSeconds;
    }

    public int getDisplayValue() {
        return displayValue;
    }

    public int getAddScore() {
        return addScore;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    /** The team the progress event is for: 1 or 2, 0 for none. */
    public int getSide() {
        return side;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getThemeImageUrl() {
        return themeImageUrl;
    }

    public String getEffectImageUrl() {
        return effectImageUrl;
    }

    public String getEffectText() {
        return effectText;
    }
}
