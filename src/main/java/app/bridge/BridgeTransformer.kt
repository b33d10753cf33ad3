package app.bridge

/**
 * State kept by the repost screen (RepostStatusActivity.stateHolder); no member is read yet.
 */
interface BridgeTransformer
