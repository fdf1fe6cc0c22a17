package com.veldazo.ls.lib.features.practice.entities

/**
 * One practice-list page request (count, offset and filters) or one status update (practiceId,
 * state). A filter of 0 or a null search phrase means none.
 */
class PracticeRequest {
    var practiceId: String = ""
    var state: Int = 0
    var count: Int = 10
    var offset: Int = 0
    var searchPhrase: String? = null
    var category: Int = 0
    var levels: Int = 0
    var units: Int = 0
}
