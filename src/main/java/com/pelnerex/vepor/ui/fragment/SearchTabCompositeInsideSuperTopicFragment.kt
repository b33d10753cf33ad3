/*
 * Super-topic search tab of type 1 that takes its Channel from the SUPER_TOPIC_CHANNEL argument,
 * but only when arguments were supplied.
 */
package com.pelnerex.vepor.ui.fragment

import com.pelnerex.vepor.net.response.cardlist.Channel

class SearchTabCompositeInsideSuperTopicFragment : SearchTabInsideSuperTopicFragment() {
  override fun getTabType(): Int {
    return 1
  }

  override fun onViewReady() {
    if (arguments != null) {
      channel = requireArguments().getParcelable<Channel>(
          "SUPER_TOPIC_CHANNEL")
    }
  }
}
