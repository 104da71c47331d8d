/*
 * Chooses the sensor source: camera brightness or chest accelerometer readings.
 */
package com.example.hrv_homeopathy.ui.measurement

enum class MeasurementMode {
    CAMERA, CHEST
}
