/*
 * Declares a singleton object that has no members.
 */
package cn.beldarix.baseframe.util

object GlideUtil
