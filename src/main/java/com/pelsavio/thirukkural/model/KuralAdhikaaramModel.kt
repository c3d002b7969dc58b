package com.pelsavio.thirukkural.model

/**
 * A null KuralAdhikaaram is allowed, so readers must handle it.
 */
data class KuralAdhikaaramModel (

    // Kural Adhikaaram
    val kuralAdhikaaram: String? = null

    )
