/*
 * Builds the student and reset endpoint URLs by appending fixed paths to the configured base URL;
 * the library and TOC endpoints hold the same string.
 */
package com.veldazo.dsw.common

import com.veldazo.ls.lib.application.APIConfig

object APIEndpointObjects {
    private val DSW_BASE_URL = APIConfig.DSW_API_URL
    private const val STUDENT_URL = "/api/student"
    private const val REVIEW_URL = "/api/reset/student"

    val DSW_MY_LIBRARY_Endpoint = "$DSW_BASE_URL$STUDENT_URL"
    val DSW_TOC_Endpoint = "$DSW_BASE_URL$STUDENT_URL"
    val DSW_REVIEW = "$DSW_BASE_URL$REVIEW_URL"
}
