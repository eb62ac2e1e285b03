/*
 * Gson type token that keeps the ConversationExtBean type for deserialising.
 */
package meldeno.yd.test.module.fragment

import com.google.gson.reflect.TypeToken

import meldeno.yd.test.module.chat.ConversationExtBean

class ConversationExtTypeToken : TypeToken<ConversationExtBean>()
