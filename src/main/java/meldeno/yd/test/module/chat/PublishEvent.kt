package meldeno.yd.test.module.chat

/**
 * An @-mention for the editor: type 6 names a user, type 7 an encyclopedia entry; ateValue is the
 * text typed before it.
 */
class PublishEvent {
    var type = 0
    var ateName: String? = null
    var ateId = 0
    var ateValue: String? = null
}
