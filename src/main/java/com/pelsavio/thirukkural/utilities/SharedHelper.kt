/*
 * Writes and reads string values in one private preferences file named Cache, so a value stored by
 * putKey is what getKey later returns for the same key.
 */
package com.pelsavio.thirukkural.utilities

import android.content.Context
import android.content.SharedPreferences

class SharedHelper {

    var editor: SharedPreferences.Editor? = null
    var sharedPreferences: SharedPreferences? = null

    fun putKey(context: Context, key: String?, value: String?) {
        try {
            sharedPreferences = context.getSharedPreferences("Cache", Context.MODE_PRIVATE)
            editor = sharedPreferences!!.edit()

            editor?.putString(key, value)
            // commit blocks until the write is stored, unlike apply.
            editor?.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun getKey(contextGetKey: Context, key: String?): String? {
        sharedPreferences = contextGetKey.getSharedPreferences("Cache", Context.MODE_PRIVATE)
        // An absent key gives an empty string, not null.
        return sharedPreferences!!.getString(key, "")
    }


}
