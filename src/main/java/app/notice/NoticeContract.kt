/*
 * Empty interface that NoticeStore implements; it declares no members.
 */
package app.notice

interface NoticeContract {
}
