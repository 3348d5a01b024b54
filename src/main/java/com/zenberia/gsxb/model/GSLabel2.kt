/*
 * Serializable holder of an integer id and a name, defaulting to 0 and empty.
 */
package com.zenberia.gsxb.model

import java.io.Serializable

class GSLabel2 : Serializable {
    var id = 0
    var name = ""
}
