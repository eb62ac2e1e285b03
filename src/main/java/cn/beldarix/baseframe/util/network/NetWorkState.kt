/*
 * States of the active network: none, Wi-Fi, or any other connected type.
 */
package cn.beldarix.baseframe.util.network

enum class NetWorkState { NONE, WIFI, GPRS }
