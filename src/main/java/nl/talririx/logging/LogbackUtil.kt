/*
 * Kotlin accessors that forward to ReportLogger and LoggerUtilsKt. @JvmStatic lets Java call the
 * logger getter as a static method.
 */
package nl.talririx.logging

import org.slf4j.Logger

// The named logback loggers, under the name the CITS code reads them by
object LogbackUtil {
    @JvmStatic
    val citsLogger: Logger
        get() = ReportLogger.getCitsLogger()
}

fun logInfoAndName(logger: Logger, msg: String) = LoggerUtilsKt.logInfoAndName(logger, msg)
