/*
 * Event carrying a user's new sale code, or null when there is none.
 */
package com.zenberia.gsxb.model

class EventSaleCodeChanged(val userId: String, val saleCode: SaleCodeInfo?)
