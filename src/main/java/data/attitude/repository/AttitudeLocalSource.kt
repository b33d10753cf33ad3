package data.attitude.repository

/**
 * Likes are not stored on the device; the source only keeps its place in the Koin graph.
 */
class AttitudeLocalSource
