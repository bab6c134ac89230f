/*
 * Provides a no-op result callback that is subclassed only for the events needed. Passing the base
 * class directly ignores both outcomes.
 */
package com.belvirio.swing_module.system.network;

/**
 * 통신 결과 callback. 필요한 쪽만 override 한다.
 */
public class CommonClientResponseHandler {

	public void onSuccess() {
	}

	/**
	 * The message may be null, because the dialog cancel path passes null and a throwable's
	 * message can be null.
	 */
	public void onFailure(String errorMessage) {
	}
}
