// Stand-in for the ad SDK's AdRequest (no ad service here): a request carries nothing.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}
}
