// Stand-in for Google analytics' install-referrer receiver (not served; its name is obfuscated).
package com.google.android.gms.measurement

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class a_2 : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {}
}
