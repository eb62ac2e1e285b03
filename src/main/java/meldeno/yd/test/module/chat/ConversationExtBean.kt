package meldeno.yd.test.module.chat

/** Per-conversation settings kept as JSON in EMConversation.extField: pinned, and a nickname alias. */
class ConversationExtBean {
    var isTop = false
    var nameAlias = ""
}
