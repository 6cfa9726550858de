// Stand-in for Facebook Audience Network's obfuscated ad type (not served): compile-only, for AdHolder.
package com.facebook.ads;

public class b0 {
}
