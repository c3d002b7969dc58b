package com.pelsavio.thirukkural.model

/**
 * kuralPal and kuralAdikaaram are mutable and feed equals/hashCode, so don't change them inside
 * hashed collections.
 */
data class BookMarkKuralSearchListModel (

    // Kural First Line
    val kuralFirstLine: String? = null,

    // Kural Second Line
    val kuralSecondLine: String? = null,

    // Kural Pal
    var kuralPal: String? = null,

    // Kural Iyal
    val kuralIyal: String? = null,

    // Kural ID
    val kuralID: Int? = null,

    // Kural Adhikaaram
    var kuralAdikaaram: String? = null,

    val isFavorite: Boolean

    )
