// Stand-in for the Crystal range seek bar library's OnRangeSeekbarChangeListener.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    // Called with the selected min and max values (Long) while a thumb moves.
    void valueChanged(Number minValue, Number maxValue);
}
