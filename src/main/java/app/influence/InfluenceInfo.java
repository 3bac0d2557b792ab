package app.influence;

import d.j.n5.c.b_2;

import java.util.Objects;

public class InfluenceInfo {
    public final b_2 channel;
    public final String influenceId;

    /**
     * Each argument is passed to Objects.requireNonNull before either field is stored.
     */
    public InfluenceInfo(String influenceId, b_2 channel) {
        Objects.requireNonNull(influenceId, "influenceId");
        Objects.requireNonNull(channel, "channel");
        this.influenceId = influenceId;
        this.channel = channel;
    }
}
