// Stand-in for TickSeekBar's OnSeekChangeListener. The only caller implements none of its methods,
// so it declares none.
package com.warkiz.tickseekbar;

public interface OnSeekChangeListener {
}
