/*
 * Stand-in for the smarteist slider's indicator animations (see SliderViewAdapter).
 */
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    /**
     * Only WORM here; the library defines more types.
     */
    WORM
}
