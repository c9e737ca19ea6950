// Stand-in for the colorpicker library (com.flask.colorpicker), which no reachable registry serves: a small working replacement with only the members the app calls.
package com.flask.colorpicker;

/** Told the picked colour when the user releases a touch on a {@link ColorPickerView}. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
