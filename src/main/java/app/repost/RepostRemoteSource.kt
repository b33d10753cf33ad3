/*
 * Wraps the RepostApi that RepostRepositoryImpl calls to fetch repost timelines.
 */
package app.repost

import app.net.api.RepostApi

class RepostRemoteSource(
    val api: RepostApi
)
