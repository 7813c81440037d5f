package nl.talririx.util.logging

import nl.talririx.logging.TagLogger

// Logs an error line tagged with the receiver's class
fun <R> R.logError(msg: String) = TagLogger.logError(this, msg)
