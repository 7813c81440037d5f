@file:JvmName("Parking4411BusAccess")

package nl.talririx.services.parking

/**
 * The bus of Parking4411Update events as Kotlin callers name it. Parking4411BusKt builds it once.
 */
val bus4411Update get() = Parking4411BusKt.getBus4411Update()
