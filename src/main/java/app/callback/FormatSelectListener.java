package app.callback;

/**
 * Gets the value picked in a format, bitrate or frequency list.
 */
public interface FormatSelectListener {
    void onFormatSelected(String format);

    void onBitrateSelected(String bitrate);

    /**
     * Only VideoToAudioActivity has a frequency list, so the others need not answer it.
     */
    default void onFrequencySelected(String frequency) {
    }

    /**
     * AudioCutActivity answers it; no list sends a message.
     */
    default void onMessage(String message) {
    }
}
