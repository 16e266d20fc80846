/*
 * One callback for each finished job, carrying whether the job succeeded.
 */
package app.files;

/**
 * Told once when a long job (the effect video's encoding) ends.
 */
public interface FinishListener {
    void onFinish(boolean success);
}
