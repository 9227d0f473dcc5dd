/*
 * Factory that returns a fresh Wi-Fi RTT RangingRequest.Builder on each call.
 */
package app.device;

import android.net.wifi.rtt.RangingRequest;

public abstract class RangingRequestFactory {

	public static RangingRequest.Builder newRangingBuilder() {
		return new RangingRequest.Builder();
	}

}
