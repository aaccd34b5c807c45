package com.pelvinia.giveaways.utils

import timber.log.Timber

/**
 * Writes Timber's messages to Android's log, tagged with the calling class.
 */
class LogTree : Timber.DebugTree()
