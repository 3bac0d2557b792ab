/*
 * Mutable holder pairing a direct and an indirect OutcomeBody. toString renders both as
 * OSOutcomeSource{directBody=…, indirectBody=…}, and StringBuilder prints null for a body that is
 * not set.
 */
package app.influence;

public final class OutcomeSource {
    public OutcomeBody directBody;
    public OutcomeBody indirectBody;

    public OutcomeSource(OutcomeBody directBody, OutcomeBody indirectBody) {
        this.directBody = directBody;
        this.indirectBody = indirectBody;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("OSOutcomeSource{directBody=");
        sb.append(this.directBody);
        sb.append(", indirectBody=");
        sb.append(this.indirectBody);
        sb.append('}');
        return sb.toString();
    }
}
