/*
 * Only setState and taps call these; setOpen never does.
 */
package com.pa.manager.ui.widget.slideswitch;

/**
 * Told when a SlideSwitch is switched on or off.
 */
public interface SlideListener {
	void onSwitchOn();

	void onSwitchOff();
}
