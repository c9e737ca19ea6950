/*
 * Holds one DMX channel's name, address, value range and colour role. currentValue is runtime
 * state and is reset by both constructors.
 */
package com.mivatix.ighkeypad.home

class DMXChannel {


    val name: String
    @Transient
    var currentValue = -1

    val address: Int
    val minimum: Int
    val maximum: Int
    val type: DmxType
    constructor(){
        name=""
        address=0
        minimum=0
        maximum=0
        type= DmxType.Other
        currentValue= 0
    }
    constructor(name: String, address: Int, minimum: Int, maximum: Int, type: DmxType) {
        this.name = name
        this.address = address
        this.minimum = minimum
        this.maximum = maximum
        this.type = type
        currentValue = 0
    }

    /**
     * Address -1 marks the combined RGB palette that DMXUnit inserts. Its currentValue holds a
     * packed colour.
     */
    fun isPallete(): Boolean {
        return address == -1
    }

}
