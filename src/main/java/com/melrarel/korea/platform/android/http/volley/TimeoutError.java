/*
 * VolleyError subtype with no fields or constructors of its own.
 */
package com.melrarel.korea.platform.android.http.volley;

public class TimeoutError extends VolleyError {
}
