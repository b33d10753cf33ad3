/*
 * Empty class with no state, passed to RepostRepositoryImpl as its local source.
 */
package app.repost

class RepostCache(

)
