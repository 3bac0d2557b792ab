package app.influence;

import com.onesignal.influence.domain.OSInfluenceChannel;

import java.util.Objects;

public class InfluenceInfo {
    public final OSInfluenceChannel channel;
    public final String influenceId;

    /**
     * Each argument is passed to Objects.requireNonNull before either field is stored.
     */
    public InfluenceInfo(String influenceId, OSInfluenceChannel channel) {
        Objects.requireNonNull(influenceId, "influenceId");
        Objects.requireNonNull(channel, "channel");
        this.influenceId = influenceId;
        this.channel = channel;
    }
}
