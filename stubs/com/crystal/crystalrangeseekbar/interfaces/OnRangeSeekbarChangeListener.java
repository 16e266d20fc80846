/* Stands in for CrystalRangeSeekbar's listener (com.crystal:crystalrangeseekbar, not served): told
 * the selected range each time the user moves it. */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
