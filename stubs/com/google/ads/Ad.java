// Stand-in for the ad SDK's Ad (no ad service here): the type the listener's callbacks take.
package com.google.ads;

public interface Ad {
}
