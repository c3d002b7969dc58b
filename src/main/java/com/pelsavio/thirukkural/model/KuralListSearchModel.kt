package com.pelsavio.thirukkural.model

/**
 * Like BookMarkKuralSearchListModel without isFavorite. Changing the mutable kuralPal and
 * kuralAdikaaram changes equality.
 */
data class KuralListSearchModel (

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
    var kuralAdikaaram: String? = null

)
