// Stand-in for the Crystal range seek bar library's OnRangeSeekbarFinalValueListener.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    // Called with the selected min and max values (Long) when the thumb is released.
    void finalValue(Number minValue, Number maxValue);
}
