// Stand-in for the Crystal range seek bar library's OnRangeSeekbarChangeListener (valueChanged).
package d.f.a.a;

public interface a {
    // Called with the selected min and max values (Long) while a thumb moves.
    void a(Number minValue, Number maxValue);
}
