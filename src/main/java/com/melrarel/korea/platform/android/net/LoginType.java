/*
 * Four login kinds, named by their enum constants: quick, guest, third, login.
 */
package com.melrarel.korea.platform.android.net;

public enum LoginType {
    quick, guest, third, login
}
