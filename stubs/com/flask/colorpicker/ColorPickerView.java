// Stand-in for the colour-picker library's ColorPickerView (the library is not served by the
// registries): only the wheel type that SettingsFragment names.
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER
    }
}
