// Stand-in for the colour-picker library's listener (the library is not served by the registries).
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
