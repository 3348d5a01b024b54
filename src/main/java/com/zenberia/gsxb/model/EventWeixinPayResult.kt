/*
 * Event carrying whether a Weixin payment succeeded or not.
 */
package com.zenberia.gsxb.model

class EventWeixinPayResult(val isSuccess: Boolean)
