/*
 * Gives the list of ClassResponseItem its own type. Each override only passes the call to
 * ArrayList, so the class behaves like a plain ArrayList.
 */
package com.veldazo.ls.lib.features.events.fragments

class AvailableClassResponse : ArrayList<ClassResponseItem>(){
    override fun contains(element: ClassResponseItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: ClassResponseItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ClassResponseItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: ClassResponseItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): ClassResponseItem {
        return super.removeAt(index)
    }
}
