/*
 * Single-method listener that passes one int value to its implementer.
 */
package com.bridetra.interfaces;

public interface DialogClickListener {
	void onClick(int value);
}
