package com.pelsavio.thirukkural.model

/**
 * Like BookMarkKuralSearchListModel without IsFavorite. Changing the mutable KuralPal and
 * KuralAdikaaram changes equality.
 */
data class KuralListSearchModel (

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
    var KuralAdikaaram: String? = null

)
