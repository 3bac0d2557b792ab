// Stand-in for the Crystal range seek bar library's OnSeekbarFinalValueListener (finalValue).
package d.f.a.a;

public interface d_2 {
    // Called with the selected value (Long) when the thumb is released.
    void a(Number value);
}
