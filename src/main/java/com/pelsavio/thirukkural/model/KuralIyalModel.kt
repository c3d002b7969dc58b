package com.pelsavio.thirukkural.model

/**
 * kuralIyal may be null, so consumers must handle the missing value.
 */
data class KuralIyalModel (

    // Kural Iyal
    val kuralIyal: String? = null

    )
