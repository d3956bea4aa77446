// Stand-in for the Facebook SDK's HttpMethod: the method of a graph request.
package com.facebook;

public enum HttpMethod {
    GET
}
