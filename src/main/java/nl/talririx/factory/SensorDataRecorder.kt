/*
 * Collects gyroscope and accelerometer readings from the platform sensor service into a list of
 * paired samples that a caller drains through getLastKnownSensorData. startListening registers
 * this object for whichever of the two sensors the device reports, onSensorChanged merges each
 * reading into the newest sample or starts a new one, and stopListening unregisters it. The list
 * is state shared between the sensor callbacks and the drain method.
 */
package nl.talririx.factory

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import landeto.cits.sdk.core.interfaces.SensorDataProvider
import landeto.cits.sdk.core.model.request.SensorData
import java.util.concurrent.TimeUnit

class SensorDataRecorder private constructor(private val context: Context) : SensorEventListener, SensorDataProvider {

    private var sensorManager: SensorManager
    private var gyroscope: Sensor?
    private var accelerometer: Sensor?

    private var sensorDataList: MutableList<SensorData>
    /**
     * Holds one second in microseconds, 1,000,000.
     */
    private val samplingPeriodUs: Int

    companion object {
        /**
         * Builds a new recorder on every call rather than returning a shared one.
         */
        fun getInstance(applicationContext: Context): SensorDataRecorder {
            return SensorDataRecorder(applicationContext)
        }
    }

    init {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        sensorDataList = mutableListOf()
        samplingPeriodUs = TimeUnit.SECONDS.toMicros(1).toInt()
    }


    fun startListening() {
        // Requests samplingPeriodUs / 100 = 10,000 µs between events, about 100 per second. A null
        // sensor skips registration.
        gyroscope?.apply { sensorManager.registerListener(this@SensorDataRecorder, gyroscope, samplingPeriodUs / 100) }
        accelerometer?.apply { sensorManager.registerListener(this@SensorDataRecorder, accelerometer, samplingPeriodUs / 100) }
    }


    fun stopListening() {
        sensorManager.unregisterListener(this@SensorDataRecorder)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent?) {

        // Fill the missing half of the latest sample, otherwise start a new sample
        event?.apply {
            when (sensor.type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    // An accelerometer reading fills the latest sample only if that sample lacks
                    // accelerometer data. The return then leaves onSensorChanged so no new sample
                    // is added. For example, gyro, accel, accel gives [(a1,g1), (a2, empty)].
                    sensorDataList.lastOrNull()?.let { lastItem ->
                        if (lastItem.accelerometerData.isEmpty()) {
                            lastItem.accelerometerData = values.copyOf()
                            return
                        }
                    }
                    // The values are copied so that a stored sample does not share its array with
                    // the event.
                    sensorDataList.add(SensorData(values.copyOf(), floatArrayOf()))
                }

                Sensor.TYPE_GYROSCOPE -> {
                    sensorDataList.lastOrNull()?.let { lastItem ->
                        if (lastItem.gyroscopeData.isEmpty()) {
                            lastItem.gyroscopeData = values.copyOf()
                            return
                        }
                    }
                    sensorDataList.add(SensorData(floatArrayOf(), values.copyOf()))
                }
            }
        }
    }

    override fun getLastKnownSensorData(): List<SensorData> {
        // Returns the current list and swaps in an empty one, so each sample is handed out once. A
        // later reading cannot complete a half-filled sample that has already been returned.
        val result = sensorDataList
        sensorDataList = mutableListOf()
        return result
    }
}
