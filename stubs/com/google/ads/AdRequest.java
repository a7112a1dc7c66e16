/* Stand-in for the ad service's request (not rebuilt): it carries nothing. */
package com.google.ads;

public class AdRequest {
}
