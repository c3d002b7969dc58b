/*
 * Reads and updates the kural table KuralTable in a bundled SQLite database through one shared
 * instance from getInstance. open() must run before any query, since every method dereferences
 * database with !!; close() closes it but leaves the field set. The browsing methods narrow step
 * by step: pals, then the iyals of a pal, then the adhikaarams of an iyal, then the kurals of an
 * adhikaaram. The search methods match kural lines by pattern or by number. IsFavorite drives
 * bookmarks, and IsNotified records which kurals the random notification pick has already
 * returned.
 */
package com.pelsavio.thirukkural.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.pelsavio.thirukkural.model.BookMarkKuralListModel
import com.pelsavio.thirukkural.model.BookMarkKuralSearchListModel
import com.pelsavio.thirukkural.model.KuralAdhikaaramModel
import com.pelsavio.thirukkural.model.KuralExplanationModel
import com.pelsavio.thirukkural.model.KuralIyalModel
import com.pelsavio.thirukkural.model.KuralListSearchModel
import com.pelsavio.thirukkural.model.KuralPalModel

class DatabaseAccess private constructor(context: Context) {
    /**
     * DatabaseOpenHelper supplies the bundled database file.
     */
    private val openHelper: SQLiteOpenHelper = DatabaseOpenHelper(context)
    /**
     * Null until open() runs.
     */
    private var database: SQLiteDatabase? = null
    private val table = "KuralTable"
    private val IsFavorite = "IsFavorite"
    private val IsNotified = "IsNotified"

    fun open() {
        database = openHelper.writableDatabase
    }

    fun close() {
        if (database != null) database!!.close()
    }

    /**
     * Each row is one pal with its kural count, plus that count divided by ten in integer
     * arithmetic as Adhigaram: 380 rows give 38, and 25 would give 2.
     */
    fun GetTirukural(): java.util.ArrayList<KuralPalModel> {
        val list = java.util.ArrayList<KuralPalModel>()
        val cursor =
            database!!.rawQuery("select KuralPal,count(Kural_Line_One)/10 as Adhigaram, count(Kural_Line_One) as KuralCount from KuralTable group by KuralPal order by kuralID",
                null)
        // For an empty result moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned; every loop below relies on this pattern.
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val model = KuralPalModel(cursor.getString(0), cursor.getInt(1), cursor.getInt(2))
            list.add(model)
            cursor.moveToNext()
        }
        cursor.close()
        return list
    }

    /**
     * distinct collapses the many kurals of one iyal into a single entry.
     */
    fun GetKuralIyal(pal: String): java.util.ArrayList<KuralIyalModel> {
        val list = java.util.ArrayList<KuralIyalModel>()
        val cursor =
            database!!.rawQuery("select distinct Choose_Kural_Iyal as KuralIyal from KuralTable where KuralPal =?",
                arrayOf(pal),
                null)
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val model = KuralIyalModel(cursor.getString(0))
            list.add(model)
            cursor.moveToNext()
        }
        cursor.close()
        return list
    }

    /**
     * Only the iyal selects rows; the pal is not part of the filter.
     */
    fun GetKuralAdhikaaram(iyal: String): java.util.ArrayList<KuralAdhikaaramModel> {
        val list = java.util.ArrayList<KuralAdhikaaramModel>()
        val cursor =
            database!!.rawQuery("select distinct Choose_Adhikaaram as KuralAdhikaaram from KuralTable where Choose_Kural_Iyal =?",
                arrayOf(iyal),
                null)
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val model = KuralAdhikaaramModel(cursor.getString(0))
            list.add(model)
            cursor.moveToNext()
        }
        cursor.close()
        return list
    }

    /**
     * An IsFavorite of 0 reads as false and any positive value as true.
     */
    fun GetKuralList(adhikaaram: String): java.util.ArrayList<BookMarkKuralListModel> {
        val list = java.util.ArrayList<BookMarkKuralListModel>()
        val cursor =
            database!!.rawQuery("select Kural_Line_One as KuralFirstLine, Kural_Line_Two as KuralSecondLine, IsFavorite as IsFavorite from KuralTable where Choose_Adhikaaram =?",
                arrayOf(adhikaaram),
                null)
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val model = BookMarkKuralListModel(
                cursor.getString(0),
                cursor.getString(1),
                cursor.getInt(2) > 0)
            list.add(model)
            cursor.moveToNext()
        }
        cursor.close()
        return list
    }

    /**
     * Looks a kural up by its exact first line and reads only the first matching row; the line
     * must exist, because reading from an empty cursor throws.
     */
    fun GetKuralExplanation(kural: String): KuralExplanationModel {
        val cursor =
            database!!.rawQuery(
                "select Kural_Line_One as KuralLineOne, Kural_Line_Two as KuralLineTwo, Mu_Va_Urai as KuralMuVaVilakkam, " +
                    "English_Meaning as KuralMeaning, English_Translation as KuralTranslation, English_Transliteration as KuralTranliteration, IsFavorite as IsFavorite " +
                    ",Kuralid as KuralID from KuralTable where Kural_Line_One =?",
                arrayOf(kural),
                null)
        cursor.moveToFirst()
        // Argument order mirrors the select list: both lines, Mu_Va_Urai, English meaning,
        // translation, transliteration, favorite flag, then the id.
        val model = KuralExplanationModel(cursor.getString(0),
            cursor.getString(1),
            cursor.getString(2),
            cursor.getString(3),
            cursor.getString(4),
            cursor.getString(5),
            cursor.getInt(6) > 0,
            cursor.getInt(7))
        cursor.close()
        return model
    }

    /**
     * Matches rows where either line contains the text anywhere. SQLite LIKE treats % and _ in the
     * input as wildcards and ignores case only for ASCII letters.
     */
    fun GetKuralContains(contains: String): java.util.ArrayList<KuralListSearchModel> {
        val list = java.util.ArrayList<KuralListSearchModel>()
        // An empty input would become "%%" and match every row, so an empty list is returned
        // without querying.
        if (contains != "") {
            val cursor =
                database!!.rawQuery(
                    "select Kural_Line_One,Kural_Line_Two,KuralPal,Choose_Kural_Iyal,kuralID,Choose_Adhikaaram from KuralTable where Kural_Line_One like ? or Kural_Line_Two like ?",
                    arrayOf("%$contains%", "%$contains%"))
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val model = KuralListSearchModel(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getInt(4),
                    cursor.getString(5))
                list.add(model)
                cursor.moveToNext()
            }
            cursor.close()
            return list
        }
        return list
    }

    /**
     * The pattern "abc%" matches first lines that begin with abc. The input and each matching
     * first line are also printed to standard output.
     */
    fun GetKuralStartsWith(startswith: String): java.util.ArrayList<KuralListSearchModel> {
        val list = java.util.ArrayList<KuralListSearchModel>()
        println("Kural name " + startswith)
        if (startswith != "") {
            val cursor =
                database!!.rawQuery(
                    "select Kural_Line_One,Kural_Line_Two,KuralPal,Choose_Kural_Iyal,kuralID,Choose_Adhikaaram from KuralTable where Kural_Line_One like ?",
                    arrayOf("$startswith%"))
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val model =
                    KuralListSearchModel(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getInt(4),
                        cursor.getString(5))
                list.add(model)
                println("Kural name " + model.kuralFirstLine)
                cursor.moveToNext()
            }
            cursor.close()
            return list
        }
        return list
    }

    fun GetKuralEndsWith(endswith: String): java.util.ArrayList<KuralListSearchModel> {
        val list = java.util.ArrayList<KuralListSearchModel>()
        // A lone "." is turned away like the empty string and gives an empty list; any other input
        // x becomes "%x", which matches second lines ending in x.
        if (endswith != "" && endswith != ".") {
            val cursor =
                database!!.rawQuery(
                    "select Kural_Line_One,Kural_Line_Two,KuralPal,Choose_Kural_Iyal,kuralID,Choose_Adhikaaram from KuralTable where Kural_Line_Two like ?",
                    arrayOf("%$endswith"))
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val model =
                    KuralListSearchModel(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getInt(4),
                        cursor.getString(5))
                list.add(model)
                cursor.moveToNext()
            }
            cursor.close()
            return list
        }
        return list
    }

    /**
     * The query already limits rows to IsFavorite = 1, so each model gets true as its favorite
     * flag without reading that column.
     */
    fun GetBookMarkList(): ArrayList<BookMarkKuralSearchListModel> {
        val list = ArrayList<BookMarkKuralSearchListModel>()
        val cursor =
            database!!.rawQuery(
                "select  Kural_Line_One,Kural_Line_Two,KuralPal,Choose_Kural_Iyal,kuralID,Choose_Adhikaaram" +
                    " from $table where $IsFavorite = 1 ",
                null)
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val model =
                BookMarkKuralSearchListModel(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getInt(4),
                    cursor.getString(5),
                    true)
            list.add(model)
            cursor.moveToNext()
        }
        cursor.close()
        return list
    }

    /**
     * The number is written into the SQL as a quoted literal, so 12 becomes kuralID = '12'. The
     * list is empty when no row has that id.
     */
    fun GetKuralNumber(number: Int): java.util.ArrayList<KuralListSearchModel> {
        val list = java.util.ArrayList<KuralListSearchModel>()
        val cursor =
            database!!.rawQuery(
                "select Kural_Line_One,Kural_Line_Two,KuralPal,Choose_Kural_Iyal,kuralID,Choose_Adhikaaram from KuralTable where kuralID = '" + number + "'",
                null)
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val model = KuralListSearchModel(cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getInt(4),
                cursor.getString(5))
            list.add(model)
            cursor.moveToNext()
        }
        cursor.close()
        return list
    }

    /**
     * SQLite receives the Boolean as 1 or 0. Every row with this first line is updated, and the
     * method returns 1 however many rows changed.
     */
    fun updateBookmark(kuralLineOne: String, isChecked: Boolean): Int {
        val values = ContentValues()
        values.put(IsFavorite, isChecked)
        database!!.update(table, values, "Kural_Line_One=?", arrayOf(kuralLineOne))
        return 1
    }

    /**
     * Picks one random kural not yet notified and marks it notified, so repeated calls move
     * through the table without repeats until the reset.
     */
    fun GetKuralNotification(): KuralListSearchModel {
        val values = ContentValues()
        // Holds false for the reset below; the same object later carries true for the final
        // update.
        values.put(IsNotified, false)
        val countcur = database!!.rawQuery(
            "SELECT  count(*) " +
                    "from $table WHERE $IsNotified = 1",
            null
        )
        countcur.moveToFirst()
        val count = countcur.getInt(0)
        countcur.close()

        // once every kural has been notified, start over
        if (count == 1330) {
            // A null where clause updates every row, clearing IsNotified across the table before
            // the random pick.
            database!!.update(table, values, null, null)
        }


        // Returns one row chosen at random among those with IsNotified = 0.
        val cursor = database!!.rawQuery(
            "SELECT  Kural_Line_One, Kural_Line_Two, KuralPal,Choose_Kural_Iyal,kuralID,Choose_Adhikaaram " +
                    "FROM $table " +
                    " WHERE $IsNotified = 0 " +
                    "ORDER BY RANDOM() LIMIT 1", null
        )
        cursor.moveToFirst()
        val model = KuralListSearchModel(cursor.getString(0),
        cursor.getString(1),
        cursor.getString(2),
        cursor.getString(3),
        cursor.getInt(4),
        cursor.getString(5))
        cursor.close()
        // put replaces the earlier false under the same key.
        values.put(IsNotified, true)
        // Only rows whose stored first line equals the trimmed text are marked.
        database!!.update(table, values, "Kural_Line_One=?", arrayOf(model.kuralFirstLine.toString().trim()))
        return model
    }

    companion object {
        private var instance: DatabaseAccess? = null
        /**
         * The first context passed creates the single instance; later calls return it and ignore
         * their context.
         */
        fun getInstance(context: Context): DatabaseAccess {
            if (instance == null) {
                instance = DatabaseAccess(context)
            }
            return instance!!
        }
    }

}
