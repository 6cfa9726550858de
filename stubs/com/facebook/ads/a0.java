// Stand-in for Facebook Audience Network's obfuscated ads config type (not served): compile-only, for AdHolder.
package com.facebook.ads;

public class a0 {
}
