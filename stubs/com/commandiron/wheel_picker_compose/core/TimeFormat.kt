// A stand-in for the commandiron WheelPickerCompose time format (the library is not served here);
// the app uses the 24-hour clock only.
package com.commandiron.wheel_picker_compose.core

enum class TimeFormat {
    /**
     * The library also has an AM_PM format; this stub has only HOUR_24.
     */
    HOUR_24
}
