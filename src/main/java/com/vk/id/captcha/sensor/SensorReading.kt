/*
 * Models sensor readings as three sealed variants. Each holds three float components, serializes
 * them into a JSONObject keyed by component name, and reports a fixed sensorName label. Each
 * variant's factory builds a reading from the first three entries of a FloatArray.
 */
package com.vk.id.captcha.sensor

import org.json.JSONObject

sealed class SensorReading {
    abstract val sensorName: String
    abstract fun toJson(): JSONObject

    data class Accelerometer(var x: Float, var y: Float, var z: Float) : SensorReading() {

        companion object AccelerometerFactory {
            /**
             * Reads only indexes 0 to 2. Extra entries are ignored, and an array shorter than
             * three throws ArrayIndexOutOfBoundsException.
             */
            fun fromArray(values: FloatArray): Accelerometer {
                return Accelerometer(
                    values[0],
                    values[1],
                    values[2],
                )
            }
        }

        /**
         * Declared in the body, not the constructor, so the generated equals, hashCode and
         * toString leave sensorName out.
         */
        override val sensorName = "accelerometer"
        override fun toJson(): JSONObject {
            return JSONObject().apply {
                put("x", x)
                put("y", y)
                put("z", z)
            }
        }
    }

    data class Motion(var alpha: Float, var beta: Float, var gamma: Float) : SensorReading() {

        companion object MotionFactory {
            /**
             * Maps entries 0, 1 and 2 to alpha, beta and gamma in that order.
             */
            fun fromArray(values: FloatArray): Motion {
                return Motion(
                    values[0],
                    values[1],
                    values[2],
                )
            }
        }

        override val sensorName = "motion"
        /**
         * The JSON keys match the property names, so {1, 2, 3} serializes as alpha 1, beta 2,
         * gamma 3.
         */
        override fun toJson(): JSONObject {
            return JSONObject().apply {
                put("alpha", alpha)
                put("beta", beta)
                put("gamma", gamma)
            }
        }
    }

    data class Gyroscope(var x: Float, var y: Float, var z: Float) : SensorReading() {
        companion object GyroscopeFactory {
            fun fromArray(values: FloatArray): Gyroscope {
                return Gyroscope(
                    values[0],
                    values[1],
                    values[2],
                )
            }
        }

        override val sensorName = "gyroscope"
        override fun toJson(): JSONObject {
            return JSONObject().apply {
                put("x", x)
                put("y", y)
                put("z", z)
            }
        }
    }
}
