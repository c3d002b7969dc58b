package com.pelsavio.thirukkural.model

/**
 * A null kuralAdhikaaram is allowed, so readers must handle it.
 */
data class KuralAdhikaaramModel (

    // Kural Adhikaaram
    val kuralAdhikaaram: String? = null

    )
