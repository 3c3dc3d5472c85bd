/*
 * TokenUploadTask reports through this from its main-thread AsyncTask hooks.
 */
package creator.logo.maker.scopic.other;

/**
 * Callbacks of a background task: onStart before it runs, then onSuccess or onFailure.
 */
public interface TaskListener {
    void onStart();

    void onSuccess();

    void onFailure();
}
