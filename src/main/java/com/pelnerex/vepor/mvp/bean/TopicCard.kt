package com.pelnerex.vepor.mvp.bean

/**
 * One row of the topic list: cover, "#name#" title, subtitle (may be empty) and footer line.
 */
data class TopicCard(
        val imageUrl: String?,
        val title: String?,
        val subtitle: String,
        val footer: String
)
