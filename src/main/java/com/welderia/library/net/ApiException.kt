/*
 * Error that carries a response body Gson could not parse.
 */
package com.welderia.library.net

class ApiException(val data: String) : Throwable()
