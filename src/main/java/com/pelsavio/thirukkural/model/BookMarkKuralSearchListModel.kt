package com.pelsavio.thirukkural.model

/**
 * KuralPal and KuralAdikaaram are mutable and feed equals/hashCode, so don't change them inside
 * hashed collections.
 */
data class BookMarkKuralSearchListModel (

    // Kural First Line
    val KuralFirstLine: String? = null,

    // Kural Second Line
    val KuralSecondLine: String? = null,

    // Kural Pal
    var KuralPal: String? = null,

    // Kural Iyal
    val KuralIyal: String? = null,

    // Kural ID
    val KuralID: Int? = null,

    // Kural Adhikaaram
    var KuralAdikaaram: String? = null,

    val IsFavorite: Boolean

    )
