// Stand-in for the ad SDK's request: it only keeps the test devices it is given.
package com.google.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}

	private final List<String> testDevices = new ArrayList<String>();

	public AdRequest addTestDevice(String device) {
		testDevices.add(device);
		return this;
	}
}
