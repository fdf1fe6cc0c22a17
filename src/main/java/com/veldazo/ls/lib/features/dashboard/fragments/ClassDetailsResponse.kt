/*
 * A list type for ClassDetailsResponseItem entries whose overrides each hand straight to
 * ArrayList, so it behaves exactly like a plain ArrayList of those items.
 */
package com.veldazo.ls.lib.features.dashboard.fragments

class ClassDetailsResponse : ArrayList<ClassDetailsResponseItem>() {
    override fun contains(element: ClassDetailsResponseItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() {
            return super.size
        }

    override fun indexOf(element: ClassDetailsResponseItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ClassDetailsResponseItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes only the first element equal to the argument, and returns false when none matches.
     */
    override fun remove(element: ClassDetailsResponseItem): Boolean {
        return super.remove(element)
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 until size.
     */
    override fun removeAt(index: Int): ClassDetailsResponseItem {
        return super.removeAt(index)
    }

}
