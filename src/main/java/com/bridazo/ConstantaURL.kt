/*
 * Defines the web address that DownloadActivity.openBrowser opens with an ACTION_VIEW intent.
 */
package com.bridazo

const val URL = "https://www.google.com/"
