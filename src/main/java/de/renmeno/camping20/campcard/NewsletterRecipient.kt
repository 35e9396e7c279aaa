/*
 * Pairs a newsletter recipient with the source of its opt-in as an immutable data value.
 */
package de.renmeno.camping20.campcard

data class NewsletterRecipient(
    val recipient: String,
    val optin_source: String
)
