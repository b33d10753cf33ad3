/*
 * Holds the uid, or the keyword when the uid is empty, of each stored ShieldEntity in a character
 * trie, and checks whether a text contains any of them or whether a string is exactly one of them.
 * The trie is built once, in init, from the given box or the BoxStoreHolder store. After that,
 * addWord and removeWord change only the in-memory trie, not the box. On first read,
 * sharedInstance lazily creates one filter that uses the default store.
 */
package app.shield

import com.pelnerex.vepor.mvp.bean.ShieldEntity

import app.di.BoxStoreHolder

import io.objectbox.Box

class SensitiveWordFilter(private val box: Box<ShieldEntity>? = null) {
    var root: TrieNode? = null

    /**
     * Shared prefixes share nodes, and isEnd marks the node where a whole word stops.
     */
    class TrieNode(var isEnd: Boolean = false, var children: MutableMap<Char, TrieNode> = HashMap()) {
        fun insert(word: String) {
            var node: TrieNode = this
            for (c in word.toCharArray()) {
                if (!node.children.containsKey(c)) {
                    node.children[c] = TrieNode()
                }
                // Reuses existing children, so inserting a word twice only sets isEnd again.
                node = node.children[c]!!
            }
            node.isEnd = true
        }
    }

    companion object {
        var sharedInstance: SensitiveWordFilter? = null
            get() {
                if (null == field) {
                    field = SensitiveWordFilter()
                }
                return field
            }
    }

    init {
        root = buildTrie()
    }

    fun addWord(word: String) {
        root?.insert(word)
    }

    /**
     * Each attempt walks the trie from one start position, and a mismatch moves i back so that
     * scanning resumes one past that start. For example, with the word "ab" and the text "aab",
     * the mismatch at index 1 resets i to 0, the loop advances to 1, and "ab" then matches.
     */
    fun containsSensitiveWord(text: String): Boolean {
        if (root == null) {
            return false
        }

        var node = root!!
        var currentStr = StringBuilder()
        var i = 0
        while (i < text.length) {
            val c = text[i]
            if (node.children.containsKey(c)) {
                currentStr.append(c)

                // Any word ending at this character is enough, so the shortest match returns
                // first.
                if (node.children[c]!!.isEnd) {
                    // 找到敏感词
                    return true
                }

                node = node.children[c]!!
                if (i == text.length - 1) {
                    // Text ended inside a partial match: restart one character after its start
                    i -= currentStr.length - 1
                    currentStr = StringBuilder()
                    node = root!!
                }
            } else {
                // 没有找到敏感词，重置查找
                i -= currentStr.length // 回溯到起始位置
                currentStr = StringBuilder()
                node = root!!
            }
            i++
        }

        return false
    }

    /** Whether [word] is itself a word of the filter (a shielded user's id), not only inside it. */
    fun containsWord(word: String): Boolean {
        var node = root ?: return false
        for (c in word) node = node.children[c] ?: return false
        return node.isEnd
    }

    fun removeWord(word: String) {
        if (root == null) {
            return
        }

        var node = root!!
        for (c in word.toCharArray()) {
            if (node.children.containsKey(c)) {
                node = node.children[c]!!
            } else {
                return
            }
        }

        // Only the end mark is cleared, and the nodes stay, so longer words that share this prefix
        // are still found.
        node.isEnd = false
    }

    fun buildTrie(): TrieNode {
        val root = TrieNode()

        // 查询ShieldEntity中的uid字段，加入到Trie树中
        // get box
        val blockItemBox: Box<ShieldEntity> = box ?: BoxStoreHolder.boxStore.boxFor(ShieldEntity::class.java)
        // all
        val uids = blockItemBox.all.map { item ->
            if (item.uid == "") {
                item.keyword
            } else {
                item.uid
            }
        }
        // An empty box leaves a bare root that matches nothing.
        if (uids.isNotEmpty()) {
            for (uid in uids) {
                root.insert(uid)
            }
        }

        return root
    }
}
