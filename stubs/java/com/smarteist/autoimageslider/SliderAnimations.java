/*
 * Stand-in for the smarteist slider's page transforms (see SliderViewAdapter); the stand-in
 * SliderView swaps pages without a transform.
 */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    /**
     * Only this one here; the library has many transforms.
     */
    SIMPLETRANSFORMATION
}
