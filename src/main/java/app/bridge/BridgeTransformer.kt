package app.bridge

/**
 * State kept by the repost screen (RepostStatusActivity.stateHolder): the image picker's selection
 * builder, stored there by RepostImagePickListener before the picker starts.
 */
typealias BridgeTransformer = com.matisse.SelectionCreator
