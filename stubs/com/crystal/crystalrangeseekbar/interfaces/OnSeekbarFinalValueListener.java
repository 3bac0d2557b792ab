// Stand-in for the Crystal range seek bar library's OnSeekbarFinalValueListener.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarFinalValueListener {
    // Called with the selected value (Long) when the thumb is released.
    void finalValue(Number value);
}
