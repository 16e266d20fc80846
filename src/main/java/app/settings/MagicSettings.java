/*
 * A static, process-wide value with no instances; it starts at false each time the process starts.
 */
package app.settings;

/**
 * Settings that screens keep while the app runs.
 */
public final class MagicSettings {
    private MagicSettings() {
    }

    /** The stored magic setting, read when the lyrical photos are processed. */
    public static Boolean magicEnabled = false;
}
