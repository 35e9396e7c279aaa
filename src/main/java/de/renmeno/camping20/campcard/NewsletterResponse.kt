/*
 * Gson target for a newsletter reply. Either field stays null when the JSON lacks it.
 */
package de.renmeno.camping20.campcard

import com.google.gson.annotations.SerializedName

data class NewsletterResponse(
    @SerializedName("status")
    val status: String?,
    @SerializedName("message")
    val message: String?
)
