/*
 * Stand-in for the crash-reporting kit (an obfuscated name; most likely Crashlytics). No network.
 */
package com.b.a;

public class a_2 {
}
