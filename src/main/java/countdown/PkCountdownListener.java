package countdown;

/**
 * What the PK countdown reports: each second's text of the PK stage and of the punishment stage,
 * the punishment's share of time left, and the end of each stage.
 */
public interface PkCountdownListener {
    void onPkTimeText(String timeText);

    void onPkStageEnd();

    void onPunishTimeText(String timeText);

    void onPunishProgress(float progress);

    void onPunishEnd();
}
