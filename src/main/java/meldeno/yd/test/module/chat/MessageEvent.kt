package meldeno.yd.test.module.chat

/** Chat data changed (messages arrived, a conversation was pinned, renamed or deleted). */
class MessageEvent {
    var nameAlias = ""
    var delete = false
}
