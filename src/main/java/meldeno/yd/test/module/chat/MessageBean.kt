package meldeno.yd.test.module.chat

import cn.beldarix.baseframe.basebean.SearchAddressEvent

import com.hyphenate.chat.EMMessage

/** One chat row: who sent it and when, and its text, picture, voice, video, place or red-packet content. */
class MessageBean {
    var emMessage: EMMessage? = null
    var fromId = ""
    var fromName = ""
    var fromHeadIcon = ""
    var lastMessage = ""
    var lastTime = 0L
    var isAcked = false
    var imgResources = 0
    var imagePath: String? = null
    var widthImg = 0
    var heightImg = 0
    var voicePath: String? = null
    var voiceSeconds = 0
    var isReadedVoice = 0
    var vodPath: String? = null
    var vodThumbPath: String? = null
    var vodSeconds = 0
    var latitude = 0
    var longitude = 0
    var address = ""
    var addressEvent: SearchAddressEvent? = null
    var moneyMsgId: String? = null
    var moneyStatus = 0
    var moneyTotalSeconds = 0
    var moneyExtraSeconds = 0L
}
