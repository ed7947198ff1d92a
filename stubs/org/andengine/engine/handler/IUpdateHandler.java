/* Stand-in for AndEngine's IUpdateHandler: called on every engine frame with the seconds passed. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
