// Stand-in for the ad SDK's Ad type: this build serves no ads.
package com.google.ads;

public interface Ad {
}
