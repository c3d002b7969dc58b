/*
 * Opens ThirukkuralDB.sqlite through SQLiteAssetHelper, which provides the database from the app's
 * assets, at version 1.
 */
package com.pelsavio.thirukkural.database

import android.content.Context

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper

class DatabaseOpenHelper(context: Context) : SQLiteAssetHelper(context, DATABASE_NAME, null,
    DATABASE_VERSION
) {
    companion object {
        private const val DATABASE_VERSION = 1
        private const val DATABASE_NAME = "ThirukkuralDB.sqlite"
    }

}
