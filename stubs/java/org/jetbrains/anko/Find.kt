// Stand-in for anko's find: a typed findViewById on an activity that fails when the id is missing.
package org.jetbrains.anko

import android.app.Activity
import android.view.View

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T
