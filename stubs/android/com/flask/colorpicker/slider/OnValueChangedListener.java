// Stand-in for the colorpicker library (com.flask.colorpicker), which no reachable registry serves: a small working replacement with only the members the app calls.
package com.flask.colorpicker.slider;

/** Told the new value (0..1) whenever the user moves a {@link LightnessSlider}. */
public interface OnValueChangedListener {
    void onValueChanged(float value);
}
