package app.influence;

import d.j.n5.c.b_2;

public class InfluenceInfo {
    public final b_2 channel;
    public final String influenceId;

    /**
     * Each argument is passed to c_2.d before either field is stored.
     */
    public InfluenceInfo(String influenceId, b_2 channel) {
        e.k.b.c_2.d(influenceId, "influenceId");
        e.k.b.c_2.d(channel, "channel");
        this.influenceId = influenceId;
        this.channel = channel;
    }
}
