// Stand-in for the Crystal range seek bar library's OnRangeSeekbarFinalValueListener (finalValue).
package d.f.a.a;

public interface b_2 {
    // Called with the selected min and max values (Long) when the thumb is released.
    void a(Number minValue, Number maxValue);
}
